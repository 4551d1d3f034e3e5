/*
 * Parses a scenario text resource into ScriptStep frames, stored in a Vector at the index given by
 * each frame's number. Each frame is one header line followed by its text lines. Any parse or read
 * failure shows an error naming the current line and keeps the frames read so far. frameValues is
 * an int array sized to the frame count.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import main.Main;

public final class ScenarioLoader {
	/** @description Loaded frames. */
	public static Vector frames = null;

	/** @description Mutable frame values. */
	public static int[] frameValues;

	/**
	 * Gets a frame by index.
	 * @param index Frame index.
	 * @return Frame data.
	 */
	public static ScriptStep getFrame(int index) {
		return (ScriptStep)frames.elementAt(index);
	}

	/**
	 * Initializes frame values from the frames array.
	 */
	public static void initFrameValues() {
		// Sized from the current frames, so it belongs after load. Every value starts at 0.
		frameValues = new int[frames.size()];
	}

	/**
	 * Loads a scenario.
	 * @param fileName Scenario file name.
	 */
	public static void load(String fileName) {
		InputStream stream;
		LineReader reader;
		String line = null;

		if ((stream = Main.currentMidlet.getClass().getResourceAsStream(fileName)) == null) {
			GameCanvas.showError("Scenario file missing!");
			return;
		}

		try {
			reader = new LineReader(stream);
		} catch (Throwable e) {
			GameCanvas.showError("Scenario file missing!");
			return;
		}

		frames = new Vector(100);
		String text = null;

		try {
			while (true) {
				// Blank lines are skipped. The loop has no exit of its own; reading stops at the
				// EOFException caught below, which ends loading without an error.
				if ((line = reader.readLine()).length() == 0) {
					continue;
				}

				// The header holds the id in characters 1 to 3, kind at 5, type at 6 and a count
				// digit at 8. Two letters per text follow from 10, stored as offsets from A, then
				// 3-digit values every 4 characters. With count 1 and no special type, the single
				// value is substring(13, 16).
				int frameId = Integer.parseInt(line.substring(1, 4));

				if ((frames.size() > frameId) && (frames.elementAt(frameId) != null)) {
					GameCanvas.showError("Frame " + frameId + " already exists!");
					return;
				}

				char kind = line.charAt(5);
				char type = line.charAt(6);
				int textCount;
				int valueCount = textCount = line.charAt(8) - '0';

				// Type A adds two texts and doubles the values, so digit 2 gives 4 texts and 8
				// values. Type C has one more value than texts, and type J has one more text and
				// two more values.
				if (type == 65) {
					textCount += 2;
					valueCount = 2 * textCount;
				} else if (type == 67) {
					valueCount = textCount + 1;
				} else if (type == 74) {
					valueCount += 2;
					textCount++;
				}

				ScriptStep frame = new ScriptStep(frameId, kind, type, textCount, valueCount);

				for (int j = 0; j < textCount * 2; j++) {
					frame.icons[j] = line.charAt(10 + j) - 'A';
				}

				for (int j = 0; j < valueCount; j++) {
					frame.values[j] = Integer.parseInt(line.substring(textCount * 2 + 11 + j * 4, textCount * 2 + 14 + j * 4));
				}

				for (int j = 0; j < textCount; j++) {
					text = reader.readLine();

					if (type == 'I') {
						frame.texts[j] = Text.measurer.wrap(Text.charset.encode(text), 114, Text.lineBreak, Text.space);
					} else {
						int width = 114;

						// Leave room for the arrows when several choices are shown
						if (textCount > 1 && (type == 'D' || type == 'C' || type == 'J' || type == 'V') || textCount > 3 && type == 'A') {
							width = 130 - GameCanvas.arrowImage.getWidth() - 12;
						}

						int[] first = Text.charset.encode(text.substring(0, text.indexOf('#')));
						int[] second = Text.charset.encode(text.substring(text.indexOf('#') + 1));

						frame.texts[j] = Text.measurer.wrap(first, width, Text.lineBreak, Text.space);
						frame.answers[j] = Text.measurer.wrap(second, 114, Text.lineBreak, Text.space);
					}
				}

				// The Vector grows to the highest id, leaving null at ids never read.
				if (frames.size() < frameId + 1) {
					frames.setSize(frameId + 1);
				}

				frames.setElementAt(frame, frameId);
			}
		} catch (EOFException e) {
		} catch (NumberFormatException e) {
			e.printStackTrace();
			GameCanvas.showError("Can't parse some numbers at\\" + line);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			GameCanvas.showError("Can't parse header at\\" + line);
		} catch (IOException e) {
			e.printStackTrace();
			GameCanvas.showError("Can't read frame at\\" + line);
		} catch (Exception e) {
			e.printStackTrace();
			GameCanvas.showError("Unknown error.\\" + e.getMessage());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Sets the value of a mutable frame.
	 * @param index Frame index.
	 * @param value Value to set.
	 */
	public static void setFrameValue(int index, int value) {
		// Allocated here on first use if initFrameValues has not run.
		if (frameValues == null) {
			frameValues = new int[frames.size()];
		}

		frameValues[index] = value;
	}

	/**
	 * Gets the number of frames.
	 * @return Frame count.
	 */
	public static int frameCount() {
		return frames.size();
	}
}
