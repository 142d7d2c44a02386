/*
 * Verifies PoolFactory.create with capacity 1. acquire builds new items while the pool is empty,
 * and release accepts one item and sets its isInPool flag. A second release is refused. The next
 * acquire returns the pooled item with its flag cleared, and after that new items are built again.
 */
package app.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolFactoryTest {
    static final class Item implements PoolFactory.Poolable {
        final PoolableState.DefaultState state = new PoolableState.DefaultState();

        @Override
        public PoolableState getPoolState() {
            return state;
        }
    }

    @Test
    public void aReleasedInstanceIsReusedAndAFullPoolRefusesMore() {
        Pools.Pool<Item> pool = PoolFactory.create(1, Item::new);
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);

        assertTrue(pool.release(first));
        assertTrue(first.state.isInPool);
        // The pool already holds first, so with capacity 1 second is refused.
        assertFalse(pool.release(second));

        assertSame(first, pool.acquire());
        assertFalse(first.state.isInPool);
        assertNotSame(first, pool.acquire());
    }
}
