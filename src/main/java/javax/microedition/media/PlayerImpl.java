/*
 * Plays media through an Audio.Clip and acts as its own volume control. The state field follows
 * the Player constants (0 closed, 100 unrealized, 200 realized, 300 prefetched, 400 started), and
 * start pulls the player through prefetch and realize, where Manager.audio turns the stored bytes
 * into a clip. Loop count, mute and level live in fields so they can be set before a clip exists,
 * and start applies them to it. Listeners hear started, stopped and closed events.
 */
package javax.microedition.media;

import army2.port.Audio;

import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

final class PlayerImpl implements Player, VolumeControl {
   private Audio.Clip clip;
   /** The media until realize loads it (Manager.audio): streamed when it loops for ever, as music does. */
   private byte[] data;
   private final String ext;
   /**
    * Starts unrealized; 0 means closed, after which every method that checks the state does
    * nothing.
    */
   private int state = 100;
   /**
    * Read by realize, where a negative count makes the clip load as looping, so it must be set
    * before the first realize, prefetch or start.
    */
   private int loopCount = 1;
   private boolean muted;
   private int level = 100;
   private final Vector listeners = new Vector();
   private final String contentType;

   PlayerImpl(byte[] data, String ext, String contentType) {
      this.data = data;
      this.ext = ext;
      this.contentType = contentType;
   }

   @Override
   public void realize() {
      if (this.state != 0) {
         if (this.state < 200) {
            this.clip = Manager.audio.load(this.data, this.ext, this.loopCount < 0);
            // The state becomes 200 here, so the load runs at most once.
            this.data = null;
            this.state = 200;
         }

      }
   }

   @Override
   public void prefetch() {
      if (this.state != 0) {
         this.realize();
         if (this.state < 300) {
            this.state = 300;
         }

      }
   }

   @Override
   public void start() {
      if (this.state != 0) {
         this.prefetch();
         this.state = 400;
         if (this.clip != null) {
            // Settings made before the clip existed take effect here: level 40 gives volume 0.4F,
            // and mute gives 0. The state and the started event change even if the load produced
            // no clip.
            this.clip.setVolume(this.muted ? 0.0F : this.level / 100.0F);
            this.clip.setLoopCount(this.loopCount);
            this.clip.start();
         }

         this.notifyListeners("started", new Long(0L));
      }
   }

   @Override
   public void stop() {
      if (this.state != 0) {
         if (this.clip != null) {
            this.clip.stop();
         }

         // Only a started player falls back to prefetched, but the stopped event is sent in every
         // non-closed state.
         if (this.state == 400) {
            this.state = 300;
         }

         this.notifyListeners("stopped", new Long(0L));
      }
   }

   @Override
   public void deallocate() {
      if (this.clip != null) {
         this.clip.stop();
      }

      // A prefetched or started player returns to realized and keeps its clip.
      if (this.state > 200) {
         this.state = 200;
      }

   }

   @Override
   public void close() {
      if (this.state != 0) {
         if (this.clip != null) {
            this.clip.close();
            this.clip = null;
         }

         this.state = 0;
         // Listeners get null data here, unlike the zero Long sent on start and stop.
         this.notifyListeners("closed", null);
      }
   }

   @Override
   public long setMediaTime(long now) {
      // Only rewinding to the start is supported
      if (this.clip != null && now == 0L) {
         this.clip.rewind();
      }

      return 0L;
   }

   @Override
   public long getMediaTime() {
      return -1L;
   }

   @Override
   public long getDuration() {
      return -1L;
   }

   @Override
   public int getState() {
      return this.state;
   }

   @Override
   public void setLoopCount(int count) {
      this.loopCount = count;
      if (this.clip != null) {
         this.clip.setLoopCount(count);
      }

   }

   @Override
   public String getContentType() {
      return this.contentType;
   }

   @Override
   public Control getControl(String controlType) {
      if (controlType == null) {
         return null;
      } else {
         // Any name ending in VolumeControl, short or fully qualified, returns this player.
         return controlType.endsWith("VolumeControl") ? this : null;
      }
   }

   @Override
   public Control[] getControls() {
      return new Control[]{this};
   }

   @Override
   public void setMute(boolean mute) {
      this.muted = mute;
      if (this.clip != null) {
         this.clip.setVolume(mute ? 0.0F : this.level / 100.0F);
      }

   }

   @Override
   public boolean isMuted() {
      return this.muted;
   }

   @Override
   public int setLevel(int newLevel) {
      if (newLevel < 0) {
         // Clamped to 0..100, so -5 becomes 0 and 150 becomes 100. While muted the level is only
         // stored, and setMute applies it later.
         newLevel = 0;
      }

      this.level = newLevel > 100 ? 100 : newLevel;
      if (this.clip != null && !this.muted) {
         this.clip.setVolume(this.level / 100.0F);
      }

      return this.level;
   }

   @Override
   public int getLevel() {
      return this.level;
   }

   @Override
   public void addPlayerListener(PlayerListener listener) {
      // Null and already registered listeners are ignored.
      if (listener != null && !this.listeners.contains(listener)) {
         this.listeners.addElement(listener);
      }

   }

   @Override
   public void removePlayerListener(PlayerListener listener) {
      this.listeners.removeElement(listener);
   }

   private void notifyListeners(String event, Object data) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         try {
            ((PlayerListener)this.listeners.elementAt(i)).playerUpdate(this, event, data);
         } catch (Throwable ignored) {
            // a failing listener must not stop the others
         }
      }

   }
}
