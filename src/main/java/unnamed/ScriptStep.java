package unnamed;

/*
 * One frame of the scenario
 */

public final class ScriptStep {

    public int frameIndex;              // frame id
    public int imageId;                 // background letter ('@' keeps the last one)
    public int type;                    // I, D, C, J, V, A or E
    public int count;                   // number of texts
    public int valueCount;
    public int[] icons;                 // icon of each text, then of each answer (-1: none)
    public int[] values;                // next frames and the type's numbers
    public int[][][] texts;             // wrapped texts
    public int[][][] answers;           // wrapped answers

    /**
     * values is sized by valueCount alone, apart from count.
     */
    public ScriptStep(int frameIndex, int imageId, int type, int count, int valueCount) {
        this.frameIndex = frameIndex;
        this.imageId = imageId;
        this.type = type;
        this.count = count;
        this.valueCount = valueCount;
        // The first count icons belong to the texts, the next count to the answers.
        icons = new int[2 * count];
        values = new int[valueCount];
        // Each entry stays null until a wrapped text is put there.
        texts = new int[count][][];
        answers = new int[count][][];
    }
}
