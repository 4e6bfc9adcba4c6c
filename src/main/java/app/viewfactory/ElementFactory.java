/*
 * Chooses a style object by the kind number given at construction. Kind 0 gives an element style,
 * 1 a plain style, 2 a target style built from the TARGET value and the config's resolver, and any
 * other number a variant style built with 1.
 */
package app.viewfactory;

import proto.PropertySet;

import config.RenderConfig;
import config.RenderFactory;

import props.RenderKeys;

import styles.ElementStyle;
import styles.PlainStyle;
import styles.TargetStyle;
import styles.VariantStyle;

public class ElementFactory implements RenderFactory {
  public ElementFactory(final int i) {
    kind = i;
  }

  // Selects which object create() builds.
  public final int kind;

  @Override
  public Object create(RenderConfig spec, PropertySet data) {
    switch (kind) {
      case 0:
        return new ElementStyle(spec.theme);
      case 1:
        return new PlainStyle();
      case 2:
        return new TargetStyle(spec.theme, RenderKeys.TARGET.get(data), spec.resolver);
      default:
    }
    return new VariantStyle(spec.theme, 1);
  }
}
