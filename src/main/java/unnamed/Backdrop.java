/*
 * Drifts a set of background images and two Assets.cloudImage sprites rightward, wrapping each to
 * just past the left edge once it passes screenWidth. Positions live in static fields;
 * scrollLayers and animateClouds advance them, and paintLayers and paintScene draw whatever they
 * currently hold.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.MainCanvas;

public final class Backdrop {
    /**
     * Index i of layerX, layerY and layerSpeed belongs to one strip; index 3 has no image of its
     * own and is drawn with layerImages[2].
     */
    private static int[] layerX = new int[]{0, MainCanvas.centerX, 20, MainCanvas.screenWidth / 2 + 10};
    private static int[] layerY = new int[]{30, 80, 40, 0};
    private static int[] layerSpeed = new int[]{2, 1, 1, 1};
    private static int cloudX = 60;
    private static int birdX = 170;
    private static Image logo = Images.ribbonImage;
    public static Image[] layerImages = Images.thumbnails;

    public static void scrollLayers() {
        int i;
        for(i = 0; i < 2; ++i) {
            layerX[i] += layerSpeed[i];
            if(layerX[i] > MainCanvas.screenWidth) {
                layerX[i] = -layerImages[i].getWidth();
            }
        }

        layerX[3] += layerSpeed[3];
        // Index 2 is tested before it moves below, so a strip that crosses screenWidth wraps on
        // the next call.
        if(layerX[2] > MainCanvas.screenWidth) {
            layerX[2] = -layerImages[2].getWidth();
        }

        if(layerX[3] > MainCanvas.screenWidth) {
            layerX[3] = -layerImages[2].getWidth();
        }

        i = layerX[2];
        // Index 2 advances only on even frames, half the rate its speed value alone would give.
        if(MainCanvas.frameCount % 2 == 0) {
            layerX[2] = i + layerSpeed[2];
        }
    }

    public static void paintLayers(final Graphics graphics) {
        graphics.drawImage(logo, 30, 40, 0);

        // Draws from index 2 down to 0 so index 0 ends up on top.
        for(int i = 2; i >= 0; --i) {
            graphics.drawImage(layerImages[i], layerX[i], layerY[i], 0);
        }
    }

    public static void animateClouds() {
        if(MainCanvas.frameCount % 2 == 0) {
            ++birdX;
        }

        if(MainCanvas.frameCount % 3 == 0) {
            ++cloudX;
        }

        if(cloudX > MainCanvas.screenWidth) {
            cloudX = -Assets.cloudImage.getWidth();
        }

        if(birdX > MainCanvas.screenWidth) {
            birdX = -Assets.cloudImage.getWidth();
        }
    }

    public static void paintScene(final Graphics graphics) {
        graphics.drawImage(Assets.sunImage, MainCanvas.screenWidth - 20, 20, 24);
        graphics.drawImage(layerImages[2], layerX[2], 100, 0);
        graphics.drawImage(layerImages[2], layerX[3], 20, 0);
        graphics.drawImage(layerImages[1], layerX[1], layerY[1], 0);
        graphics.drawImage(Assets.cloudImage, cloudX, 20, 0);
        graphics.drawImage(Assets.cloudImage, birdX, 50, 0);
        graphics.drawImage(layerImages[0], layerX[0], layerY[0], 0);
    }
}
