/*
 * Assembles image blocks read from a stream, either whole or in chunks spread over several calls.
 * Once a block is complete it is decoded into anh and its bytes are saved under bigImage plus the
 * slot index. Chunk buffers and received counts live in two static arrays indexed by slot, so each
 * of the 16 slots collects one block at a time. taiCache later reloads the saved images into an
 * array and wipes all chunk state on any failure.
 */
package unnamed;

import selnoVo.MainCanvas;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ModAtlas {
   public static Image anh;
   private static final byte[][] dang = new byte[16][];
   private static final int[] daNhan = new int[16];
   // length marker announcing a chunked block
   private static final int DAU_MANH = 65535;

   private ModAtlas() {
   }

   /**
    * Reads a length-prefixed block. A chunked block is collected across calls;
    * returns null until its last chunk has arrived.
    */
   public static byte[] ghep(DataInputStream stream, int chiSo) throws IOException {
      int length;
      // A plain block is an unsigned short length followed by that many bytes. The value 65535
      // instead opens a header of part number, part count, total size and chunk length.
      if ((length = stream.readUnsignedShort()) != DAU_MANH) {
         byte[] data = new byte[length];
         stream.readFully(data);
         return data;
      } else {
         int part = stream.readUnsignedByte();
         int lastPart = stream.readUnsignedByte() - 1;
         int total = stream.readInt();
         length = stream.readUnsignedShort();
         if (chiSo < 0 || chiSo >= dang.length || total < 0) {
            throw new IOException("bigImage" + chiSo + " sai kich thuoc");
         }

         // A fresh buffer is started on part 0, when none exists, or when the announced total
         // differs, and any partial data is discarded.
         if (part == 0 || dang[chiSo] == null || dang[chiSo].length != total) {
            dang[chiSo] = new byte[total];
            daNhan[chiSo] = 0;
         }

         if (length > total - daNhan[chiSo]) {
            dang[chiSo] = null;
            daNhan[chiSo] = 0;
            throw new IOException("bigImage" + chiSo + " sai kich thuoc");
         }

         stream.readFully(dang[chiSo], daNhan[chiSo], length);
         daNhan[chiSo] += length;
         // With a total of 1000 sent as 600 then 400, part 0 returns null and part 1 returns the
         // 1000 bytes. A short total throws, and the buffer is released either way.
         if (part != lastPart) {
            return null;
         } else {
            byte[] data = dang[chiSo];
            dang[chiSo] = null;
            if (daNhan[chiSo] != total) {
               throw new IOException("bigImage" + chiSo + " thieu manh");
            } else {
               return data;
            }
         }
      }
   }

   public static boolean taiCache(Image[] cache) {
      for(int i = 0; i < cache.length; ++i) {
         byte[] b = MainCanvas.loadBytes("bigImage" + i);
         Image anh = null;
         if (b != null) {
            try {
               anh = Image.createImage(b, 0, b.length);
            } catch (IllegalArgumentException e) {
               anh = null;
            }
         }

         // One missing or undecodable image clears all slots' chunk state and returns false; cache
         // entries filled before it stay.
         if (anh == null) {
            for(int j = 0; j < cache.length; ++j) {
               dang[j] = null;
               daNhan[j] = 0;
               Analytics.getInstance().clearChunk((byte)j);
            }

            return false;
         }

         cache[i] = anh;
      }

      return true;
   }

   public static boolean nhan(DataInputStream stream, int chiSo) throws IOException {
      byte[] b = ghep(stream, chiSo);
      if (b == null) {
         return false;
      } else {
         // Decoding comes before saving, so bytes that Image.createImage rejects are never stored.
         anh = Image.createImage(b, 0, b.length);
         MainCanvas.saveBytes("bigImage" + chiSo, b);
         return true;
      }
   }
}
