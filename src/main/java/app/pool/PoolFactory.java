/*
 * Builds object pools that track whether each pooled object is currently inside the pool. create
 * wraps an androidx SimplePool of the given capacity in a ResetPool whose resetter does nothing.
 * ResetPool.acquire takes an instance from the wrapped pool, or builds one through the Factory
 * when the pool returns null. ResetPool.release runs the Resetter before handing the instance back
 * to the wrapped pool. Both methods cast a Poolable's state to PoolableState.DefaultState and set
 * its isInPool flag, so getPoolState must return that state type.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class PoolFactory {

    public static final Resetter<Object> noOpResetter =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
        Pools.SimplePool<T> pool = new Pools.SimplePool<>(size);
        // The raw double cast lets the single shared Object resetter serve any T; this holds only
        // because its reset ignores the argument.
        return new ResetPool<T>(pool, factory, (Resetter<T>) (Resetter) PoolFactory.noOpResetter);
    }

    public static final class ResetPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public ResetPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) result).getPoolState()).isInPool = false;
            }
            return result;
        }

        // Marks and resets the instance, then hands it back to the wrapped pool.
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolableState.DefaultState) ((Poolable) instance).getPoolState()).isInPool = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Poolable {
        PoolableState getPoolState();
    }

    public interface Resetter<T> {

        void reset(T object);
    }

    public interface Factory<T> {

        T create();
    }
}
