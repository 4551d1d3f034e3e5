package unnamed;

public final class Palette {
    /** @description Frame index groups. */
    public static final int[][] frameGroups = new int[][]{{1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 2, 2, 4, 4, 3, 3, 5, 5}, {0}, {6, 6, 6, 7, 7, 8, 8, 7, 6, 6}, {9, 9, 9, 10, 10, 10, 9, 9, 10, 10}, {11, 11, 12, 12, 13, 13, 14, 14, 15, 15, 16, 16}};

    /**
     * partX and partY are read as pairs and must keep the same length, 16.
     */
    public static final int[] partX = new int[]{70, 69, 70, 51, 52, 74, 74, 74, 39, 38, 44, 45, 44, 44, 44, 44};

    public static final int[] partY = new int[]{20, 20, 20, 26, 26, 32, 31, 31, 93, 94, 45, 45, 44, 44, 44, 45};

    /** @description White color. */
    public static int colorWhite = 16777215;

    /** @description Black color. */
    public static int colorBlack = 0;

    /** @description Anchor of the timer image. */
    public static int timerAnchor = 20;

    /**
     * Graphics.TOP | Graphics.HCENTER (16 | 1).
     */
    public static int anchor = 17;
}
