/*
 * Draws one frame from an image in one of two modes, fixed by which constructor runs. In rotating
 * mode, frame n is the source turned by n equal steps of a full circle, with in-between angles
 * pre-rotated once at construction. In strip mode, frames of a given size are stacked vertically
 * in one image and picked by their y offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class FrameAnimation {
   private Image image;
   private int frameWidth;
   private int frameHeight;
   public int frameCount;
   private Image[] frames;
   private boolean rotating;

   public FrameAnimation(Image image, int frameCount) {
      this.image = image;
      this.frameWidth = image.getWidth();
      this.frameHeight = image.getHeight();
      this.frameCount = frameCount;
      this.frames = new Image[this.frameCount];
      this.rotating = true;
      // Integer division: 8 frames give 45° steps; a count that does not divide 360 leaves a
      // remainder, and a count of 0 throws ArithmeticException.
      int step = 360 / frameCount;

      for(int i = 1; i < this.frameCount; ++i) {
         int angle = i * step;
         // Multiples of 90° get no stored copy because drawFrame draws them from the source with a
         // transform, so with 8 frames only 45, 135, 225 and 315 are pre-rotated; slot 0 stays
         // null.
         if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
            this.frames[i] = MainCanvas.rotateImage(image, angle, null, -1, -1, false);
         }
      }

   }

   public FrameAnimation(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // The frame count truncates: a 25-pixel-high image with 6-pixel frames yields 4 frames.
      this.frameCount = image.getHeight() / frameHeight;
      this.rotating = false;
   }

   public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
      if (!this.rotating) {
         // Out-of-range frame numbers draw nothing, in either mode.
         if (frame >= 0 && frame < this.frameCount) {
            Utils.drawClipped(g, this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
         }

      } else {
         if (frame >= 0 && frame < this.frameCount) {
            int angle = 360 / this.frameCount * frame;
            if (angle == 0) {
               // The unrotated frame is drawn straight from the source with anchor 3, not with the
               // caller's transform or anchor.
               g.drawImage(this.image, x, y, 3);
            } else if (angle == 90) {
               Utils.drawClipped(g, this.image, 0, 0, this.frameWidth, this.frameHeight, 5, x, y, anchor);
            } else if (angle == 270) {
               Utils.drawClipped(g, this.image, 0, 0, this.frameWidth, this.frameHeight, 6, x, y, anchor);
            } else if (angle == 180) {
               Utils.drawClipped(g, this.image, 0, 0, this.frameWidth, this.frameHeight, 3, x, y, anchor);
            } else {
               Utils.drawClipped(g, this.frames[frame], 0, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
         }

      }
   }

   public final void drawTile(Graphics g, int column, int x, int y, int row, int columns) {
      // Treats the image as a vertical column of square tiles whose side is the image width; e.g.
      // row 1, column 2 with 4 columns picks tile 6 at y = 6 × width.
      Utils.drawClipped(g, this.image, 0, (row * columns + column) * this.image.getWidth(), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
   }
}
