/*
 * Single-method hook that maps one Rule to another; ModuleRegistry keeps instances as its entries.
 */
package app.registry;

import model.Rule;

public interface Transformer {
  Rule transform(Rule rule);
}
