package app.rewards;

import app.model.Prize;

import java.util.Comparator;

/**
 * Orders Prize items by their priority field, largest first.
 */
public class DescendingGameComparator implements Comparator
{
    public DescendingGameComparator(GamesLoadListener listener) {}

    /**
     * Both arguments must be Prize. For example, 100 against 96 returns -4, so the 100 sorts
     * first.
     */
    public int compare(Object game1, Object game2)
    {
        int weight1 = ((Prize)game1).priority;
        int weight2 = ((Prize)game2).priority;

        //descending order
        return weight2-weight1;
    }
}
