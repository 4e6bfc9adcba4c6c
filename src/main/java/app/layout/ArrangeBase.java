/*
 * Adds a bias, default 0.5, and a style, default 1, to ArrangeGroup; ArrangeChain.apply reads
 * both.
 */
package app.layout;

import arrange.ArrangeContainer;
import arrange.ArrangeGroup;

public class ArrangeBase extends ArrangeGroup {

    public float bias = 0.5f;
    public int style = 1;

    public ArrangeBase(ArrangeContainer container2, int type2) {
        super(container2, type2);
    }
}
