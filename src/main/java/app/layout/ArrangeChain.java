/*
 * Lays out an ArrangeGroup's items as a chain. apply resets every item, links each item to its
 * neighbour in both directions, anchors the first item's start and the last item's end, and copies
 * the group's bias and style onto the first item. Both ends try a target first, then an anchor,
 * then the default container.
 */
package app.layout;

import arrange.ArrangeContainer;
import arrange.ArrangeItem;

import enums.Modes;

public class ArrangeChain extends ArrangeBase {

    public ArrangeChain(ArrangeContainer container2) {
        super(container2, 2);
    }

    /**
     * With no items nothing is linked or anchored; a single item is both first and last, so it
     * receives both the start and the end anchoring.
     */
    @Override
    public void apply() {
        for (Object temp : this.items) {
            this.resolver.resolve(temp).reset();
        }
        ArrangeItem currentItem = null;
        ArrangeItem firstItem = null;
        // Example: for items A, B and C, the links run A with B and B with C, A gets the start
        // anchoring and C, the last value of currentItem, gets the end anchoring.
        for (Object temp2 : this.items) {
            ArrangeItem nextItem = this.resolver.resolve(temp2);
            if (firstItem == null) {
                Object obj = this.startTarget;
                if (obj != null) {
                    nextItem.kind = 9;
                    nextItem.startTarget = obj;
                } else if (this.startAnchor != null) {
                    nextItem.kind = 10;
                    nextItem.startAnchor = this.startAnchor;
                } else {
                    nextItem.setStartContainer(ArrangeContainer.DEFAULT);
                }
                firstItem = nextItem;
            }
            if (currentItem != null) {
                currentItem.linkNext(nextItem.link);
                nextItem.linkPrevious(currentItem.link);
            }
            currentItem = nextItem;
        }
        if (currentItem != null) {
            Object obj2 = this.endTarget;
            if (obj2 != null) {
                currentItem.kind = 11;
                currentItem.endTarget = obj2;
            } else if (this.endAnchor != null) {
                currentItem.kind = 12;
                currentItem.endAnchor = this.endAnchor;
            } else {
                currentItem.setEndContainer(ArrangeContainer.DEFAULT);
            }
        }
        if (firstItem != null) {
            float f = this.bias;
            // 0.5 is the default, so weight keeps its reset value unless the bias differs; a bias
            // of 0.3 would be copied.
            if (f != 0.5f) {
                firstItem.weight = f;
            }
            // The chain style is turned into an ordinal before it is copied to the first item
            int i = Modes.ordinal(this.style);
            // Ordinals 0, 1 and 2 map to the same m_mode value; any other ordinal leaves m_mode as
            // the reset left it.
            if (i != 0) {
                if (i == 1) {
                    firstItem.m_mode = 1;
                } else if (i == 2) {
                    firstItem.m_mode = 2;
                }
            } else {
                firstItem.m_mode = 0;
            }
        }
    }
}
