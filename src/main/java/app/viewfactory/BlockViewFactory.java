/*
 * Chooses a style object by the kind number given at construction. Kind 0 gives a variant style
 * built with 0, 1 a block style, 2 a level style using the LEVEL value read from the data, and any
 * other number a bare style.
 */
package app.viewfactory;

import proto.PropertySet;

import config.RenderConfig;
import config.RenderFactory;

import props.RenderKeys;

import styles.BareStyle;
import styles.BlockStyle;
import styles.LevelStyle;
import styles.VariantStyle;

public class BlockViewFactory implements RenderFactory {
  public BlockViewFactory(final int i) {
    kind = i;
  }

  // Selects which object create() builds.
  public final int kind;

  @Override
  public Object create(RenderConfig spec, PropertySet data) {

    switch (kind) {
      case 0:
        return new VariantStyle(spec.theme, 0);
      case 1:
        return new BlockStyle(spec.theme);
      case 2:
        return new LevelStyle(spec.theme, RenderKeys.LEVEL.get(data).intValue());
      default:
    }
    return new BareStyle();
  }
}
