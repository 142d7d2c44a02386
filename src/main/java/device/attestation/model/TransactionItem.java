package device.attestation.model;

/**
 * One survey reward transaction; two items are equal when their ids are.
 */
public final class TransactionItem {
    public final long id;

    public TransactionItem(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransactionItem && ((TransactionItem) other).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
