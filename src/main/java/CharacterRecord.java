/**
 * One character of the world. stats: 0 id (NpcDef row), 1 kind, 2 alignment, 3..7 base life, inner
 * power, attack, defense, dodge, 8 animation, 9 exp reward, 10 money reward, 11 drop item, 12 skill,
 * 20..24 combo slots, 25 26 ultimates, 27 hidden weapon, 28 empty strike, 34 life, 35 inner power,
 * 36 level, 37 exp, 38 facing (1 left), 39 money, 40 41 x and y in px, 43 practice points, 44..48
 * the values refreshStats computes. attrs: 0 name, 1 scene, 2 x/2, 3 state (1 opened, gathered or
 * beaten), 4 y/2, 5 6 params, 7 kind, 8 index in characters, 9 talked or joined, 18 relation.
 */
final class CharacterRecord {
    public int[] stats = new int[50];
    public int[] attrs = new int[20];
    public int[] flags = new int[8];
    public int[] extras = new int[8];
    /** Per skill id (SkillDef rows). */
    public int[] gauges = new int[40];
    public int[] skillLevels = new int[40];
    public Bag bag = new Bag();
    public Growth growth = new Growth();
}
