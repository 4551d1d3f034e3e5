/*
 * Keeps the sound settings and one looping MIDI player. loadSettings and saveSettings store
 * soundOn and volume, a boolean followed by an int, as record 1 of the "Settings" record store.
 * initMusic creates and realizes the player from /melody.mid. playMusic starts it and, if that
 * throws, retries once with a new player. setVolume scales the 0 to maxVolume level to the
 * control's 0 to 100 range.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

import main.Main;

/*
 * Music play
 */

public final class MusicPlayer {

    public static boolean soundOn = false;             //sound on/off

    public static Player player = null;                //media player
    public static int maxVolume = 4;                   //maximum volume
    /**
     * Starts at half of maxVolume, which is 2.
     */
    public static int volume = MusicPlayer.maxVolume / 2;  //volume

    public MusicPlayer() {
    }

    /**
     * Any failure, such as a missing store or record or short data, falls back to defaults: sound
     * on and half volume, with arcadeMode and resumeId cleared as well.
     */
    public static void loadSettings() {
        RecordStore rms = null;
        try {
            rms = RecordStore.openRecordStore("Settings", false);
            byte[] data = rms.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            soundOn = dis.readBoolean();
            volume = dis.readInt();
            dis.close();
            rms.closeRecordStore();
        } catch (Throwable e) {
            soundOn = true;
            GameCanvas.arcadeMode = false;
            GameScreen.resumeId = -1;
            volume = MusicPlayer.maxVolume / 2;
            try {
                // rms is still null when opening failed; the throw from this call is caught by the
                // empty handler.
                rms.closeRecordStore();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void saveSettings() {
        try {
            // Removing the whole store means the record added next is the first one, id 1, which
            // loadSettings reads. On the first save there is no store yet, so the failure is only
            // printed.
            RecordStore.deleteRecordStore("Settings");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        RecordStore rms = null;
        try {
            rms = RecordStore.openRecordStore("Settings", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(soundOn);
            dos.writeInt(volume);
            dos.flush();
            // The record is 5 bytes: 1 for the boolean and 4 for the int.
            rms.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
            dos.close();
            rms.closeRecordStore();
        } catch (Throwable e) {
            e.printStackTrace();
            GameCanvas.showError("Can't save settings!");
            try {
                rms.closeRecordStore();
            } catch (Throwable ignored) {
            }
        }

    }

    public static void enableMusic() {
        GameCanvas.canvas.sendCommand(10);
    }

    public static void disableMusic() {
        GameCanvas.canvas.sendCommand(11);
    }

    public static void startMusic() {
        initMusic();
    }

    /**
     * If initMusic has not run yet, player is null and start throws a NullPointerException. The
     * catch then creates the player and tries again, ignoring any second failure.
     */
    public static void playMusic() {
        try {
            player.start();
            setVolume(volume);
        } catch (Exception e) {
            if (player != null) {
                player.close();
            }
            System.gc();
            initMusic();

            try {
                player.start();
                setVolume(volume);
            } catch (Throwable ignored) {
            }
        }

    }

    public static void stopMusic() {
        try {
            // Also absorbs the NullPointerException thrown when no player exists.
            player.stop();
        } catch (Exception ignored) {
        }

    }

    public static void setVolume(int level) {
        volume = level;

        try {
            VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
            if (volumeControl != null) {
                // Each level is 25 on VolumeControl's 0 to 100 scale, so level 4 gives 100 and
                // level 2 gives 50.
                volumeControl.setLevel(volume * 25);
            }
        } catch (Throwable ignored) {
        }

    }

    private static void initMusic() {
        try {
            // Realizes the player and sets it to loop with a loop count of -1. On any exception an
            // error is shown and the saved volume is not applied.
            player = Manager.createPlayer(Main.currentMidlet.getClass().getResourceAsStream("/melody.mid"), "audio/midi");
            if (player == null) {
                soundOn = false;
                return;
            }

            player.realize();
            player.setLoopCount(-1);
        } catch (Throwable e) {
            e.printStackTrace();
            GameCanvas.showError("Can't load music file!\\" + e.getMessage());
            return;
        }

        setVolume(volume);
    }
}
