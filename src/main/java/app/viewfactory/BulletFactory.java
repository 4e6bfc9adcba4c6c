package app.viewfactory;

import proto.PropertySet;

import config.RenderConfig;
import config.RenderFactory;

import props.RenderKeys;

import styles.BulletStyle;
import styles.NumberedStyle;

public class BulletFactory implements RenderFactory {
  @Override
  public Object create(RenderConfig spec, PropertySet data) {
    // Any item type other than BULLET, including a missing one, is rendered as numbered.
    if (RenderKeys.ItemType.BULLET == RenderKeys.ITEM_TYPE.get(data)) {
      // BULLET_LEVEL is unboxed, so bullet items must carry it.
      return new BulletStyle(spec.theme, RenderKeys.BULLET_LEVEL.get(data).intValue());
    } else {
      // Numbered items are labelled with their number, a dot and a no-break space.
      final String text = RenderKeys.ITEM_NUMBER.get(data) + ".\u00A0";
      return new NumberedStyle(spec.theme, text);
    }
  }
}
