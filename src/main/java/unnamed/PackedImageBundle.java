/*
 * Loads a bundle of named images from one resource or byte array: an index of XOR-masked names and
 * sizes, followed by one masked block of image bytes. The index and block are read and decoded
 * once at construction. getImage later slices the decoded block by name and builds an Image from
 * that slice.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PackedImageBundle {
   private int count;
   private byte[] data;
   private int[] offsets;
   private String[] names;
   private int keyLength;
   private int[] lengths;
   /**
    * Repeating XOR mask; the same bytes decode both the names and the data block.
    */
   private byte[] key = new byte[]{80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};

   public PackedImageBundle(String path) {
      InputStream stream = Utils.openResource(path);
      this.readIndex(new DataInputStream(stream));

      try {
         stream.close();
      } catch (IOException e) {
      }

   }

   public PackedImageBundle(byte[] bytes) {
      ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
      this.readIndex(new DataInputStream(stream));

      try {
         stream.close();
      } catch (IOException e) {
      }

   }

   private void readIndex(DataInputStream input) {
      this.keyLength = this.key.length;

      try {
         // Layout: an unsigned count byte, then for each entry a name-length byte, the masked name
         // bytes and an unsigned 16-bit data length.
         this.count = input.readUnsignedByte();
         this.names = new String[this.count];
         this.offsets = new int[this.count];
         this.lengths = new int[this.count];
         int offset = 0;
         int total = 0;

         int i;
         for(i = 0; i < this.count; ++i) {
            int nameLength = input.readByte();
            byte[] name = new byte[nameLength];
            input.read(name);
            this.xorDecode(name);
            this.names[i] = new String(name);
            // Offsets are running sums of lengths; e.g. lengths 100 and 50 give offsets 0 and 100
            // and a 150-byte block.
            this.offsets[i] = offset;
            this.lengths[i] = input.readUnsignedShort();
            offset += this.lengths[i];
            total += this.lengths[i];
         }

         this.data = new byte[total];
         input.readFully(this.data);
         // The mask restarts at key index 0 for each name and for the whole data block, so an
         // entry's bytes do not start at key index 0 unless its offset is a multiple of the key
         // length.
         this.xorDecode(this.data);
         input.close();
      } catch (IOException e) {
      }

      try {
         input.close();
      } catch (IOException e) {
      }

   }

   private void xorDecode(byte[] bytes) {
      int length = bytes.length;

      for(int i = 0; i < length; ++i) {
         bytes[i] = (byte)(bytes[i] ^ this.key[i % this.keyLength]);
      }

   }

   public final Image getImage(String name) {
      for(int i = 0; i < this.count; ++i) {
         // Linear search for an exact name match; each hit builds a new Image, and an unknown name
         // returns null.
         if (this.names[i].compareTo(name) == 0) {
            return Image.createImage(this.data, this.offsets[i], this.lengths[i]);
         }
      }

      return null;
   }
}
