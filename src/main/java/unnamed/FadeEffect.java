/*
 * Animates a horizontal band that opens and closes around row 65 of a 130-pixel area. expand and
 * contract change revealRadius one step at a time, with a repaint and a sleep after each step.
 * drawFade, run from painting, copies the buffer and draws the title image clipped to the band.
 * drawBars outlines the band's edges. The state lives in static fields, so drawBars uses the
 * currentRadius saved by the most recent drawFade call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * эффект открытия и закрытия экрана горизонтальной полосой от центра
 */

public final class FadeEffect {

    public static int revealRadius = 0;              //current reveal radius
    public static int currentRadius = 0;
    public static int shrinkStep = -1;               //radius change step
    public static int targetRadius = -1;             //target radius
    public static boolean active = false;            //animation running

    /**
     * Returns true only when a band was drawn, and leaves the band's clip set on g for the caller.
     */
    public static boolean drawFade(Graphics g) {  //рисует эффект затухания
        if (GameCanvas.buffer != null) {
            g.drawImage(GameCanvas.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        if (revealRadius <= 0) {
            return false;
        } else {
            g.setColor(Menu.borderColor);
            currentRadius = revealRadius;
            // The band covers rows 65-r up to 65+r-1; with r=10 it clips rows 55 to 74.
            g.setClip(0, 65 - currentRadius, 130, 2 * currentRadius);
            g.drawImage(GameCanvas.titleImage, 0, 0, 0);
            return true;
        }
    }

    public static void drawBars(Graphics g) {
        g.setClip(0, 0, 130, 130);
        g.setColor(Palette.colorBlack);
        int top = 65 - currentRadius;
        int bottom = 65 + currentRadius;
        g.drawLine(0, top, 130, top);
        g.drawLine(0, bottom - 1, 130, bottom - 1);
    }

    public static void expand() throws InterruptedException {
        while (true) {
            if (revealRadius < targetRadius) {
                // Each step is targetRadius/animOpenSpeed but no less than animMinSpeed, and the
                // next line caps it so the radius never passes the target.
                revealRadius += Math.max(targetRadius / Menu.animOpenSpeed, Menu.animMinSpeed);

                revealRadius = Math.min(revealRadius, targetRadius);
                GameCanvas.canvas.repaint();
                Thread.sleep(Menu.animBaseInterval);
                continue;
            }

            return;
        }
    }

    public static void contract() throws InterruptedException {
        if (targetRadius < 0) {
            targetRadius = revealRadius;
        }
        // When animCloseSpeed is positive, each step is at least 1 pixel; with target 65 and speed
        // 10 the radius drops by 65/10=6 per tick.
        shrinkStep = Math.max(targetRadius, Menu.animCloseSpeed);

        while (true) {
            while (revealRadius > 0) {
                revealRadius -= shrinkStep / Menu.animCloseSpeed;
                revealRadius = Math.max(revealRadius, 0);
                GameCanvas.canvas.repaint();
                Thread.sleep(Menu.animBaseInterval);
            }

            return;
        }
    }

}
