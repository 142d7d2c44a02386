/*
 * Pair of int bounds; nothing checks that min ≤ max.
 */
package app.model;

public class Range {
    public int min;
    public int max;
    public Range(int min,int max){
        this.min = min;
        this.max = max;
    }
}
