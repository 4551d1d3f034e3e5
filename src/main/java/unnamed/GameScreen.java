/*
 * Runs the scripted dialogue screen. startLevel and resetLevel set up state and call nextStep,
 * which uses loadStep to move from the current ScriptStep to the next one. Along the way it sets
 * stepState, the option texts in currentSequence and selectedIndex, and renders the background
 * into GameCanvas.buffer through drawScene. paint copies that buffer, then draws either the bottom
 * option panel with its icon, pulsing colour and moving arrows, or the timed-scene overlay.
 * handleKey moves the selection or advances, and runLoop keeps calling update to animate until
 * stop sets stopped.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Main gameplay screen
 */

public final class GameScreen {

    public static int pulseMaxColor = 16777215;       //pulsating panel color (high)
    public static int pulseMinColor = 13421823;       //pulsating panel color (low)
    public static int activeColor = 16764108;         //panel color for an option with an icon
    public static int inactiveColor = 16777215;       //panel color for an option without an icon
    /**
     * Added to pulseColor on every update tick while stepState is 1; its sign flips whenever the
     * colour reaches pulseMinColor or pulseMaxColor.
     */
    public static int pulseColorStep = 328960;        //pulsation animation step

    public static int arrowInset = 1;                 // горизонтальный отступ стрелок от края панели
    /**
     * arrowOffset is measured in hundredths of a pixel, because paint divides it by 100. A step of
     * 50 moves the arrows half a pixel per tick, and a maximum of 500 gives 5 pixels of travel.
     */
    public static int arrowSpeed = 50;                // скорость анимации стрелок
    public static int arrowMaxOffset = 500;           // макс. смещение анимации стрелок
    private static int arrowOffset = 0;               // текущий оффсет стрелок
    private static int arrowStep;                     // шаг смещения стрелок
    private static int pulseColor;                    // текущий цвет пульсации
    private static int pulseStep;                     // шаг смены цвета пульсации

    public static ScriptStep currentStep = null;      // текущий кадр
    private static int previousId = 0;                // id предыдущего кадра
    /**
     * stop sets this to -1, and so does resetLevel(true), which makes loadStep start again from
     * the first frame.
     */
    public static int stepState = 0;                  // 0: панель не показывается, 1: есть опции, 2: выбрано, 3: без выбора
    public static int selectedIndex = 0;              // выбранный вариант
    /**
     * Indexed as [option][line][encoded character]. paint takes the number of lines in the
     * selected option as the panel's line count.
     */
    public static int[][][] currentSequence = null;   // текущий список опций
    public static boolean timedScene = false;         // идёт сцена с таймером

    public static int actionMode = -1;     // текущий режим сцены
    private static int panelHeight = 0;     // высота нижней панели
    public static int loadedImageId = -1;   // id загруженного фона
    /**
     * Copied from previousId the first time a type 65 step is entered while this is negative;
     * resetLevel sets it back to -1.
     */
    public static int resumeId = -1;        // id шага для возврата
    public static int pendingScene = -1;
    public static boolean stopped = false;  // сцена остановлена?
    /**
     * When positive, loadStep uses it instead of selectedIndex as the index into
     * currentStep.values, then sets it back to -1.
     */
    public static int requestedFrame = -1;  // требуемый кадр
    private static int lastMapId = -1;      // id фона предыдущего кадра

    public GameScreen() {
    }

    /**
     * Resets the animation counters and per-level flags, and clears the stored value of each type
     * 86 frame. When resetAll is true it also drops the current step and reinitialises all frame
     * values before loading the next step.
     */
    public static void resetLevel(boolean resetAll) {
        pulseStep = pulseColorStep;
        pulseColor = pulseMaxColor;
        arrowStep = arrowSpeed;
        arrowOffset = 0;
        GameCanvas.arcadeMode = false;

        resumeId = -1;
        pendingScene = -1;
        loadedImageId = -1;
        Ball.itemsShown = false;

        for(int i = 0; i < ScenarioLoader.frameCount(); ++i) {
            ScriptStep frame = ScenarioLoader.getFrame(i);
            if (frame.type == 86) {
                ScenarioLoader.setFrameValue(i, 0);
            }
        }

        GameCanvas.canvas.sendCommand(4, 10);
        if (resetAll) {
            currentStep = null;
            // A null currentStep makes loadStep start from the first scenario frame with stepState
            // 1.
            stepState = -1;
            loadedImageId = 0;
            ScenarioLoader.initFrameValues();
        }

        nextStep();
        GameCanvas.canvas.sendCommand(6);
    }

    public static void startLevel(int scenarioIndex) {
        // A placeholder step of type 73 whose first value holds scenarioIndex. When loadStep
        // advances from it with selectedIndex 0, enterStep jumps to the frame with that index.
        currentStep = new ScriptStep(0, 0, 73, 1, 1);
        currentStep.values[0] = scenarioIndex;
        loadedImageId = -1;
        resetLevel(false);
    }

    public static void paint(Graphics g) {  // отрисовка игрового экрана
        if (GameCanvas.skipPaint) return;
        int roll;

        // Outside the timed scene and mode 9, only the buffer is copied before the option panel is
        // drawn.
        if (!timedScene && actionMode != 9) {
            g.drawImage(GameCanvas.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(GameCanvas.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
            if (!timedScene && actionMode != 9) {
                if (currentStep.type == 67) {
                    Ball.itemMask = currentStep.values[currentStep.valueCount - 1];
                }
            } else {
                // Builds the item mask by adding itemBits for one entry from each of the five
                // frameGroups. Each entry is chosen by wrapping Ball.roll to that group's length.
                roll = Ball.roll;
                Ball.itemMask = Ball.itemBits[Palette.frameGroups[0][Drawing.wrapIndex(roll, Palette.frameGroups[0].length)]] + Ball.itemBits[Palette.frameGroups[1][Drawing.wrapIndex(roll, Palette.frameGroups[1].length)]] + Ball.itemBits[Palette.frameGroups[2][Drawing.wrapIndex(roll, Palette.frameGroups[2].length)]] + Ball.itemBits[Palette.frameGroups[3][Drawing.wrapIndex(roll, Palette.frameGroups[3].length)]] + Ball.itemBits[Palette.frameGroups[4][Drawing.wrapIndex(roll, Palette.frameGroups[4].length)]];
            }

            Ball.drawItems(g);
            if(timedScene) {
                g.setColor(Palette.colorBlack);
                // Pads the timer to two digits after "0:", so 7 is shown as "0:07" and 15 as
                // "0:15".
                if (Ball.timer > 9) {
                    Text.measurer.drawText(g, Text.charset.encode("0:" + Ball.timer), 18, 16, Palette.anchor);
                } else {
                    Text.measurer.drawText(g, Text.charset.encode("0:0" + Ball.timer), 18, 16, Palette.anchor);
                }

                if (!GameCanvas.hintShown) {
                    g.drawImage(Ball.image, Ball.posX, Ball.posY, Graphics.HCENTER | Graphics.VCENTER);
                }
                Hints.paint(g, Hints.current);
                // The timed scene ends painting here, so no option panel is drawn and redrawNeeded
                // is left as it is.
                return;
            }
        }

        if(currentSequence != null) {
            // Panel height is line count × font height + 5, but never less than 125/200 of the
            // arrow image height. With 2 lines of 12 pixels and a 40-pixel arrow image this gives
            // max(29, 25) = 29.
            panelHeight = Text.measurer.height * currentSequence[selectedIndex].length + 5;
            panelHeight = Math.max(panelHeight, 125 * GameCanvas.arrowImage.getHeight() / 200);
        } else {
            panelHeight = 0;
        }
        int panelTop = GameCanvas.canvas.getHeight() - panelHeight;
        if ((!timedScene || actionMode != 8) && stepState != 0) {
            byte shouldBlink = 0;
            // The panel blinks only while a choice is pending (state 1): for types 68, 67, 74 or
            // 86 with more than one option, or in modes 7 or 9 with more than three.
            if ((stepState == 1 && (currentStep.type == 68 || currentStep.type == 67 || currentStep.type == 74 || currentStep.type == 86) && currentStep.count > 1) || stepState == 1 && (actionMode == 7 || actionMode == 9) && currentStep.count > 3) {
                shouldBlink = 1;
            }

            // Types 74 and 86 are excluded afterwards, so they never blink.
            if (stepState == 1 && (currentStep.type == 74 || currentStep.type == 86)) {
                shouldBlink = 0;
            }

            if (stepState == 1 || stepState == 3) {
                if (currentStep.icons[selectedIndex] >= 0) {
                    // Passes the icon image's height as both size arguments and height × icon
                    // index as the offset, so icon cells are taken as squares.
                    Drawing.drawRegion(g, GameCanvas.iconsImage, 5, panelTop - 1 - GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight() * currentStep.icons[selectedIndex], 0);
                }

                if (shouldBlink != 0) {
                    g.setColor(pulseColor);
                } else if (currentStep.icons[selectedIndex] >= 0) {
                    g.setColor(pulseMinColor);
                } else {
                    g.setColor(inactiveColor);
                }
            } else if (stepState == 2 && currentStep.icons[selectedIndex + currentStep.count] >= 0) {
                // In state 2 the icon is read at selectedIndex + count, the entries that follow
                // the option icons.
                Drawing.drawRegion(g, GameCanvas.iconsImage, 5, panelTop - 1 - GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight(), GameCanvas.iconsImage.getHeight() * currentStep.icons[selectedIndex + currentStep.count], 0);
            }

            // This choice sets the final fill colour. Icon 0 pulses while blinking, icons 1 to 6
            // use activeColor, and any other value, such as -1, uses inactiveColor.
            switch(currentStep.icons[selectedIndex + (stepState == 2 ? currentStep.count : 0)]) {
                case 0:
                    if (shouldBlink != 0) {
                        g.setColor(pulseColor);
                    } else {
                        g.setColor(activeColor);
                    }
                    break;
                case 1:
                    g.setColor(activeColor);
                    break;
                case 2:
                    g.setColor(activeColor);
                    break;
                case 3:
                    g.setColor(activeColor);
                    break;
                case 4:
                    g.setColor(activeColor);
                    break;
                case 5:
                    g.setColor(activeColor);
                    break;
                case 6:
                    g.setColor(activeColor);
                    break;
                default:
                    g.setColor(inactiveColor);
            }

            // The rounded panel is filled first, then outlined in white, then given a black
            // outline one pixel further in.
            g.fillRoundRect(0, panelTop - 1, GameCanvas.canvas.getWidth() - 1, GameCanvas.canvas.getHeight() - panelTop, 12, 12);
            g.setColor(Palette.colorWhite);
            g.drawRoundRect(0, panelTop - 1, GameCanvas.canvas.getWidth() - 1, GameCanvas.canvas.getHeight() - panelTop, 12, 12);
            g.setColor(Palette.colorBlack);
            g.drawRoundRect(1, panelTop, GameCanvas.canvas.getWidth() - 3, GameCanvas.canvas.getHeight() - panelTop - 2, 12, 12);
            g.setColor(Palette.colorBlack);
            if(currentSequence != null) {
                // The option text is centred horizontally, and vertically between panelTop-1 and
                // the bottom of the canvas.
                Drawing.drawLines(g, currentSequence[selectedIndex], GameCanvas.canvas.getWidth() / 2, (GameCanvas.canvas.getHeight() + panelTop - 1) / 2, Text.measurer, true, 0);
            }

            // The left arrow uses the image's left half and the right arrow its right half. As
            // arrowOffset grows, both move toward the centre by arrowOffset/100 pixels.
            if (shouldBlink != 0) {
                Drawing.drawRegion(g, GameCanvas.arrowImage, arrowInset + arrowOffset / 100 + 1, (GameCanvas.canvas.getHeight() + panelTop) / 2 - GameCanvas.arrowImage.getHeight() / 4 - 1, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, 0, 0);
                Drawing.drawRegion(g, GameCanvas.arrowImage, GameCanvas.canvas.getWidth() - arrowInset - GameCanvas.arrowImage.getWidth() / 2 - arrowOffset / 100 - 1, (GameCanvas.canvas.getHeight() + panelTop) / 2 - GameCanvas.arrowImage.getHeight() / 4 - 1, GameCanvas.arrowImage.getWidth() / 2, GameCanvas.arrowImage.getHeight() / 2, GameCanvas.arrowImage.getWidth() / 2, 0);
            }
        }

        Hints.paint(g, Hints.current);
        GameCanvas.redrawNeeded = false;
    }

    public static void handleKey(int keyCode) throws InterruptedException {  // обработка нажатий в игре
        // While hint 3 is on screen, a key press only dismisses it; any other press clears the
        // current hint before it is handled.
        if (Hints.current == 3) {
            Hints.current = -1;
            GameCanvas.hintShown = false;
        } else {
            Hints.current = -1;
            if (keyCode != GameCanvas.selectKey && keyCode != -GameCanvas.selectKey) {
                if (GameCanvas.canvas.getGameAction(keyCode) == Canvas.FIRE) {
                    nextStep();
                } else {
                    int optionCount = -1;
                    if ((currentStep.type == 68 || currentStep.type == 67) && stepState == 1) {
                        optionCount = currentStep.count;
                    }

                    if (currentStep.type == 65 && actionMode == 1 && stepState == 1) {
                        // In mode 1 a type 65 step offers count-2 selectable options.
                        optionCount = currentStep.count - 2;
                    }

                    if (optionCount > 0) {
                        switch(GameCanvas.canvas.getGameAction(keyCode)) {
                            case Canvas.LEFT:
                                selectedIndex = Drawing.wrapIndex(--selectedIndex, optionCount);
                                // If the new option starts like "(-)", skipIfMatched advances to
                                // another step, which has already repainted.
                                if (skipIfMatched()) return;
                                GameCanvas.canvas.repaint();
                                return;
                            case Canvas.RIGHT:
                                selectedIndex = Drawing.wrapIndex(++selectedIndex, optionCount);
                                if (skipIfMatched()) return;
                                GameCanvas.canvas.repaint();
                                return;
                        }
                    }

                    // Type 65 steps ignore every other key.
                    if (currentStep.type == 65) {
                        return;
                    }

                    int action = GameCanvas.canvas.getGameAction(keyCode);
                    if (action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.RIGHT) {
                        return;
                    }

                    // Shows hint 1 only when no choice is pending, or when the step has at most
                    // one text.
                    if (stepState != 1 || currentStep.texts.length <= 1) {
                        Hints.shown[1] = false;
                        Hints.setCurrent(1);
                        GameCanvas.canvas.repaint();
                    }
                }
            } else {
                Menu.openGame(true);
            }
        }
    }

    /**
     * Makes runLoop exit and clears the step state. Setting loadedImageId to -1 makes drawScene
     * reload the background on its next call.
     */
    public static void stop() {  // остановить игровой экран
        stopped = true;
        currentStep = null;
        loadedImageId = -1;
        timedScene = false;
        stepState = -1;
        actionMode = -1;
        selectedIndex = 0;
    }

    /**
     * A type 69 step gets the placeholder check only when loadStep has left stepState at 1.
     */
    private static void nextStep() {
        loadStep();
        if (currentStep.type != 69 || stepState == 1) {
            skipIfMatched();
        }
    }

    /**
     * Compares only the first encoded character of the option's first line with the first
     * character of "(-)". Because nextStep can call this again, each following step whose
     * selection matches is also skipped. Modes 2 and 3 never skip.
     */
    private static boolean skipIfMatched() {  // пропустить шаг, если выбранный элемент выглядит как заглушка вроде "(-)"
        if (currentSequence != null && actionMode != 2 && actionMode != 3 && currentSequence[selectedIndex][0][0] == Text.charset.encode("(-)")[0]) {
            nextStep();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Either reveals the answers for the current choice or leaves the current step for the next
     * one. It then sets stepState, the hints, selectedIndex and currentSequence, and renders the
     * scene.
     */
    private static void loadStep() {  // загрузить следующий шаг диалога и выставить нужный режим и состояние
        if (timedScene) return;
        // Если уже отображали варианты (state 1), показываем сами опции
        if (stepState == 1) {
            // From state 1 the answers of the same step are shown in state 2. The next call, with
            // stepState no longer 1, moves on to another step.
            stepState = 2;
            currentSequence = currentStep.answers;
            GameCanvas.canvas.repaint();
        } else {
            // особый случай для режима 9
            if(currentStep != null && currentStep.type == 65 && actionMode == 9) {
                // In mode 9 a type 65 step picks odd value slots; for example, selectedIndex 2
                // gives requestedFrame 5.
                requestedFrame = selectedIndex * 2 + 1;
                drawScene(currentStep.imageId, true);
            }

            if (currentStep == null) {
                // With no step yet, play starts at the first loaded frame.
                currentStep = (ScriptStep) ScenarioLoader.frames.firstElement();
                stepState = 1;
            } else if (!timedScene) {
                // Шаг типа 69 показывает альтернативные опции
                if (currentStep.type == 69) {
                    // Type 69 only switches to its answers and returns, leaving the step and
                    // stepState unchanged.
                    currentSequence = currentStep.answers;
                    GameCanvas.canvas.sendCommand(4, 89);
                    return;
                }

                if (currentStep.type == 74) {
                    // Type 74 jumps by the value stored for the frame named in its first value,
                    // shifted by one; a stored 0 selects values[1].
                    requestedFrame = ScenarioLoader.frameValues[currentStep.values[0]] + 1;
                }

                if (requestedFrame > 0) {
                    System.out.println("requested frame: " + requestedFrame);
                    System.out.println("Length = " + currentStep.values.length);
                    // After requestedFrame is used it is reset, and leaving a type 65 step ends
                    // mode 9.
                    enterStep(currentStep.values[requestedFrame]);
                    requestedFrame = -1;
                    if(currentStep.type != 65 && actionMode == 9) {
                        actionMode = -1;
                    }
                } else {
                    // Otherwise each option index maps to the frame id held at the same index in
                    // values.
                    enterStep(currentStep.values[selectedIndex]);
                }
            }

            if (!timedScene) {
                // Choice steps (types 68, 67, 74 and 86, and type 65 in mode 9) enter state 1,
                // while other types except 65 enter state 3. Hint 2 is shown once for a choice
                // with more than one text, otherwise hint 0 is shown once.
                if (currentStep.type != 68 && currentStep.type != 67 && currentStep.type != 74 && currentStep.type != 86 && (currentStep.type != 65 || actionMode != 9)) {
                    if (currentStep.type != 65) {
                        stepState = 3;
                        if (!Hints.shown[0]) {
                            Hints.setCurrent(0);
                            Hints.shown[0] = true;
                        }
                    }
                } else {
                    stepState = 1;
                    if (currentStep.type != 74 && currentStep.type != 86) {
                        if (!Hints.shown[2] && currentStep.texts.length > 1) {
                            Hints.setCurrent(2);
                            Hints.shown[2] = true;
                        } else if (!Hints.shown[0]) {
                            Hints.setCurrent(0);
                            Hints.shown[0] = true;
                        }
                    }
                }

                // Entering a type 65 step starts the timed scene. It switches to mode 8 with no
                // panel, loads any missing part images with progress shown, centres the ball and
                // starts a 20-second timer. It returns before currentSequence is replaced.
                if (currentStep.type == 65) {
                    actionMode = 8;
                    stepState = 0;
                    if (resumeId < 0) {
                        resumeId = previousId;
                    }

                    GameCanvas.arcadeMode = true;
                    if (GameCanvas.partImages == null) {
                        GameCanvas.partImages = new Image[Palette.partX.length];
                    }

                    SplashScreen.progress = 0;
                    GameCanvas.canvas.repaint();
                    GameCanvas.canvas.serviceRepaints();

                    for(int i = 0; i < GameCanvas.partImages.length; ++i) {
                        if (GameCanvas.partImages[i] == null) {
                            GameCanvas.partImages[i] = Drawing.loadImage("/part" + (i + 1) + ".png");
                        }

                        // Progress rises in equal shares; with 4 parts it goes 25, 50, 75, 100.
                        SplashScreen.progress = 100 * (i + 1) / GameCanvas.partImages.length;
                        GameCanvas.canvas.repaint();
                        GameCanvas.canvas.serviceRepaints();
                    }

                    SplashScreen.progress = 100;
                    GameCanvas.canvas.repaint();
                    GameCanvas.canvas.serviceRepaints();
                    Ball.posX = GameCanvas.canvas.getWidth() / 2;
                    Ball.posY = GameCanvas.canvas.getHeight() / 2;
                    Ball.timer = 20;
                    Ball.moves = 0;
                    Ball.itemsShown = true;
                    timedScene = true;
                    drawScene(currentStep.imageId, true);
                    Hints.setCurrent(3);
                    GameCanvas.canvas.sendCommand(50);
                    GameCanvas.canvas.sendCommand(51);
                    GameCanvas.canvas.repaint();
                    return;
                }

                // Type 74 restores its stored selection. Type 86 does the same but clamps to
                // count-1, so a stored 5 with count 3 becomes 2. Every other type starts at option
                // 0.
                if (currentStep.type == 74) {
                    selectedIndex = ScenarioLoader.frameValues[currentStep.values[0]];
                } else if (currentStep.type == 86) {
                    selectedIndex = ScenarioLoader.frameValues[currentStep.frameIndex];
                    if (selectedIndex >= currentStep.count) {
                        selectedIndex = currentStep.count - 1;
                    }
                } else {
                    selectedIndex = 0;
                }
            }

            currentSequence = currentStep.texts;
            if (currentStep.type == 67) {
                Ball.roll = 0;
                Ball.itemMask = currentStep.values[currentStep.values.length - 1];
                if (GameCanvas.partImages == null) {
                    GameCanvas.partImages = new Image[Palette.partX.length];
                }

                boolean needsLoading = false;

                for(int i = 0; i < GameCanvas.partImages.length; ++i) {
                    // Part i is needed only when every bit of itemBits[i+1] is set in the mask.
                    if ((Ball.itemMask & Ball.itemBits[i + 1]) == Ball.itemBits[i + 1] && GameCanvas.partImages[i] == null) {
                        needsLoading = true;
                        break;
                    }
                }

                if (needsLoading) {
                    // A single 49-to-99 progress jump is shown around loading, since the parts are
                    // loaded without per-part updates.
                    SplashScreen.progress = 49;
                    GameCanvas.canvas.repaint();
                    GameCanvas.canvas.serviceRepaints();

                    for(int i = 0; i < GameCanvas.partImages.length; ++i) {
                        if ((Ball.itemMask & Ball.itemBits[i + 1]) == Ball.itemBits[i + 1] && GameCanvas.partImages[i] == null) {
                            GameCanvas.partImages[i] = Drawing.loadImage("/part" + (i + 1) + ".png");
                        }
                    }

                    SplashScreen.progress = 99;
                    GameCanvas.canvas.repaint();
                    GameCanvas.canvas.serviceRepaints();
                    SplashScreen.progress = 100;
                }

                Ball.itemsShown = true;
                // Type 67 always redraws with its items. Other steps are redrawn only if drawScene
                // finds a new background.
                drawScene(currentStep.imageId, true);
            } else {
                drawScene(currentStep.imageId, false);
            }

            GameCanvas.canvas.repaint();
        }
    }

    private static void enterStep(int nextStepId) {
        if (currentStep.type != 65) {
            // Stores the chosen option plus one, so a stored 0 means no option has been saved
            // since reset.
            ScenarioLoader.setFrameValue(currentStep.frameIndex, selectedIndex + 1);
        }

        // Id 999 returns to the frame that was left before the current one.
        if (nextStepId == 999) {
            nextStepId = previousId;
        }

        previousId = currentStep.frameIndex;
        lastMapId = currentStep.imageId;
        currentStep = ScenarioLoader.getFrame(nextStepId);
        // Items stay visible only while the background id stays the same or the new id is 64,
        // which drawScene treats as keeping the loaded background.
        if (currentStep.imageId != lastMapId && currentStep.imageId != 64) {
            Ball.itemsShown = false;
        }
    }

    public static void runLoop() throws InterruptedException {  // основной цикл игрового экрана
        System.out.println("OP_GAME started");
        stopped = false;
        while (!stopped) {
            // В режимах 2 и 3 обновление не выполняется
            if (actionMode != 2 && actionMode != 3) {
                // In modes 2 and 3 nothing is called, and the loop just keeps checking stopped.
                update();
            }
        }

        stopped = false;
        System.out.println("    OP_GAME stopped");
    }

    private static void update() throws InterruptedException {
        if (stepState == 1) {
            // The pulse colour and the arrow offset each bounce between their bounds. For example,
            // an offset of 500 plus a step of 50 is clamped back to 500 and the step becomes -50.
            pulseColor += pulseStep;
            if (pulseColor <= pulseMinColor) {
                pulseColor = pulseMinColor;
                pulseStep = -pulseStep;
            }

            if (pulseColor >= pulseMaxColor) {
                pulseColor = pulseMaxColor;
                pulseStep = -pulseStep;
            }

            arrowOffset += arrowStep;
            if (arrowOffset < 0) {
                arrowOffset = 0;
                arrowStep = -arrowStep;
            }

            if (arrowOffset > arrowMaxOffset) {
                arrowOffset = arrowMaxOffset;
                arrowStep = -arrowStep;
            }

            GameCanvas.canvas.repaint();
        } else if (actionMode == 2) {
            return;
        } else {
            if (actionMode == 3) {
                return;
            }
        }

        // Only reached when stepState is 1 or the mode is neither 2 nor 3, so this sleep paces the
        // animation.
        Thread.sleep(Menu.animBaseInterval);
    }

    /**
     * Renders into a mutable, screen-sized buffer: the background, then the items and the timer
     * image when they apply.
     */
    public static void drawScene(int imageId, boolean redraw) {  // отрисовка сцены в буфер: фон, предметы и таймер
        if (GameCanvas.buffer == null || !GameCanvas.buffer.isMutable()) {
            GameCanvas.buffer = Image.createImage(GameCanvas.canvas.getWidth(), GameCanvas.canvas.getHeight());
        }

        // Id 64 means keeping whatever background is already loaded.
        if (imageId == 64) {
            imageId = loadedImageId;
        }

        if (loadedImageId != imageId) {
            // The old background is released and collected before the new one is loaded. The id is
            // used as a character to form the file name, and loadedImageId records the current
            // step's image id.
            GameCanvas.background = null;
            redraw = true;
            System.gc();
            GameCanvas.background = Drawing.loadImage("/" + (char) imageId + ".png");
            loadedImageId = currentStep.imageId;
        }

        Graphics g = GameCanvas.buffer.getGraphics();
        if (redraw) {
            g.drawImage(GameCanvas.background, 0, 0, 0);
            // Items are drawn for types 65 and 67, or whenever Ball.itemsShown is set.
            if (currentStep.type == 65 || Ball.itemsShown || currentStep.type == 67) {
                Ball.drawItems(g);
            }

            if (timedScene) {
                g.drawImage(Drawing.loadImage("/timer.png"), 1, 1, Palette.timerAnchor);
            }
        }

    }
}
