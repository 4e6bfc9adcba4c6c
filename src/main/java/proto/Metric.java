/*
 * Holds a metric message with name, unit, timestamp, ratio and value scalars plus a list of child
 * metrics. Static setters and clearers change a given instance in place and record presence in
 * bitField0_ bits, which the has methods read. Getters return the stored values whatever the bits
 * say. A static block creates and registers the default instance, which newBuilder, clearUnit and
 * dynamicMethod depend on.
 */
package proto;

import java.util.List;
import java.util.Objects;

public final class Metric extends
        LiteMessage<Metric, MetricBuilder>
        implements ProtoMessage {
    /**
     * Set once in the static block and registered with LiteMessage; clearUnit copies its unit and
     * dynamicMethod and newBuilder hand it out.
     */
    private static final Metric DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 name, 2 unit, 4 timestamp, 8 ratio, 16 value.
     */
    private int bitField0_;
    private long timestamp_;
    private float ratio_;
    private double value_;
    private String name_ = "";
    private String unit_ = "";
    private ProtoList<Metric> children_ = (ProtoList<Metric>) (ProtoList) ProtoArrayList.EMPTY;

    public static MetricBuilder newBuilder() {
        return (MetricBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setName(Metric metric, String value) {
        // A null value throws before the bit is set, so the message is left unchanged.
        Objects.requireNonNull(value);
        metric.bitField0_ |= 1;
        metric.name_ = value;
    }

    public static void setUnit(Metric metric, String value) {
        Objects.requireNonNull(value);
        metric.bitField0_ |= 2;
        metric.unit_ = value;
    }

    public static void addChildren(Metric metric, Metric value) {
        ProtoList<Metric> children = metric.children_;
        // A list reporting itself not mutable is replaced by a mutable copy first, so the add goes
        // to the copy rather than the original list.
        if (!children.isMutable()) {
            metric.children_ = LiteMessage.mutableCopy(children);
        }
        metric.children_.add(value);
    }

    public static void addAllChildren(Metric metric, Iterable iterable) {
        ProtoList<Metric> children = metric.children_;
        if (!children.isMutable()) {
            metric.children_ = LiteMessage.mutableCopy(children);
        }
        MessageUtils.addAll(iterable, metric.children_);
    }

    public static void clearChildren(Metric metric) {
        // Points back at the EMPTY list instead of emptying in place, so a list previously
        // returned by getChildrenList keeps its elements.
        metric.children_ = (ProtoList<Metric>) (ProtoList) ProtoArrayList.EMPTY;
    }

    public final int getChildrenCount() {
        return children_.size();
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The switch is shifted by one: i = 1 returns byte 1, i = 3 the schema info, i = 4 a new
        // Metric, i = 5 a new builder, i = 6 the default instance; i = 2 and every other value
        // give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", "", Metric.class};
                Metric metric = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(metric, "", objArr);
            case 3:
                return new Metric();
            case 4:
                return new MetricBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final boolean hasName() {
        return (bitField0_ & 1) != 0;
    }

    public final String getName() {
        return name_;
    }

    public final boolean hasUnit() {
        return (bitField0_ & 2) != 0;
    }

    public final String getUnit() {
        return unit_;
    }

    public static void clearUnit(Metric metric) {
        // Clears only bit 2; for example bitField0_ 7 becomes 5, keeping name and timestamp marked
        // present.
        metric.bitField0_ &= ~2;
        metric.unit_ = DEFAULT_INSTANCE.unit_;
    }

    public static void setTimestamp(Metric metric, long value) {
        metric.bitField0_ |= 4;
        metric.timestamp_ = value;
    }

    public static void clearTimestamp(Metric metric) {
        metric.bitField0_ &= ~4;
        metric.timestamp_ = 0L;
    }

    public final boolean hasTimestamp() {
        return (bitField0_ & 4) != 0;
    }

    public final long getTimestamp() {
        return timestamp_;
    }

    public final boolean hasValue() {
        // 0x10 is 16, the bit setValue sets and clearValue clears.
        return (bitField0_ & 0x10) != 0;
    }

    public static void setValue(Metric metric, double value) {
        metric.bitField0_ |= 16;
        metric.value_ = value;
    }

    public static void clearValue(Metric metric) {
        metric.bitField0_ &= ~16;
        metric.value_ = 0.0;
    }

    public final boolean hasRatio() {
        return (bitField0_ & 8) != 0;
    }

    public final float getRatio() {
        return ratio_;
    }

    public final double getValue() {
        return value_;
    }

    public final List<Metric> getChildrenList() {
        // Returns the internal list itself, not a copy.
        return children_;
    }

    public static Metric getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        Metric metric = new Metric();
        DEFAULT_INSTANCE = metric;
        LiteMessage.registerDefaultInstance(Metric.class, metric);
    }

}
