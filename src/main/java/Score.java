/**
 * One ranking entry from /db/pkman or /db/pkman2: field 8 of the record holds its eight numbers,
 * field 4 the '|' list that a challenge builds the opponent from.
 */
final class Score {
    public String name;
    public String title;
    public String statsText;
    public String profile;
    public int fame;
    public int strength;
    public int agility;
    public int life;
    public int level;
    public int innerPower;
    public int attack;
    public int defense;
}
