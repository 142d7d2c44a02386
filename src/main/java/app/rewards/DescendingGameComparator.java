package app.rewards;

import app.model.Prize;

import java.util.Comparator;

/**
 * Orders Prize items by their winners field, largest first.
 */
public class DescendingGameComparator implements Comparator
{
    public DescendingGameComparator(GamesLoadListener listener) {}

    /**
     * Both arguments must be Prize. For example, 100 against 96 returns -4, so the 100 sorts
     * first.
     */
    public int compare(Object person1, Object person2)
    {
        int weight1 = ((Prize)person1).winners;
        int weight2 = ((Prize)person2).winners;

        //descending order
        return weight2-weight1;
    }
}
