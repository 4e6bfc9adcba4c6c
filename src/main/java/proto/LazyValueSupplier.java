/*
 * Supplier whose get delegates to a value built by SupplierUtils.memoize over an InstanceSupplier
 * of one SuppliedValueImpl. INSTANCE is a ready-made shared instance.
 */
package proto;

public final class LazyValueSupplier implements ValueSupplier {

    public static final LazyValueSupplier INSTANCE = new LazyValueSupplier();

    public final ValueSupplier<SuppliedValue> supplier;

    public LazyValueSupplier() {
        this.supplier = SupplierUtils.memoize((new InstanceSupplier<>(new SuppliedValueImpl())));
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
