/**
 * One character of the world.
 */
final class CharacterRecord {
    public int[] stats = new int[50];
    public int[] attrs = new int[20];
    public int[] flags = new int[8];
    public int[] extras = new int[8];
    public int[] gauges;
    public int[] skillLevels;
    public Bag bag;
    public Growth growth = new Growth();
}
