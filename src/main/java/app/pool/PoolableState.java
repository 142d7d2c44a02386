package app.pool;

/**
 * Whether a pooled instance currently sits in its pool.
 */
public abstract class PoolableState {
    public static final class DefaultState extends PoolableState {
        public volatile boolean isInPool;
    }
}
