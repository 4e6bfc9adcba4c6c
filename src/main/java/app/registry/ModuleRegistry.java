/*
 * Assembles a registry from a Builder. Handlers added to the builder come first, followed by one
 * handler looked up in KindTable for each block kind in the builder's kind set, which defaults to
 * KindTable.DEFAULT_KINDS. The builder's listeners are then passed into a new ParserContext.
 */
package app.registry;

import proto.ParserContext;

import parsing.ContextParser;
import parsing.KindTable;

import handlers.KindHandler;

import listeners.RegistryListener;

import model.Block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ModuleRegistry {

  public final List<KindHandler> handlers;

  public final Environment bridge;

  public final List<Transformer> entries;

  public final List<RegistryListener> listeners;

  ModuleRegistry(final Builder builder) {
    final List<KindHandler> h = builder.handlers;
    final Set<Class<? extends Block>> kinds = builder.kinds;
    final Set<Class<? extends Block>> enabledKinds = KindTable.DEFAULT_KINDS;

    final List<KindHandler> all = new ArrayList<>();

    all.addAll(h);

    // Adds one handler per kind, in the set's iteration order, after all explicitly added
    // handlers.
    for (final Class<? extends Block> kind : kinds) {
      all.add(KindTable.HANDLERS_BY_KIND.get(kind));
    }

    this.handlers = all;

    this.bridge = new BridgeImpl(builder);

    // These are the builder's own lists, not copies, so anything added through the builder later
    // also shows up here.
    this.entries = builder.entries;
    this.listeners = builder.listeners;

    final ParserContext context = new ParserContext(listeners, Collections.emptyMap());

    new ContextParser(context);
  }

  public static class Builder {

    public final List<KindHandler> handlers = new ArrayList<>();

    public final List<RegistryListener> listeners = new ArrayList<>();

    public final List<Transformer> entries = new ArrayList<>();

    public Set<Class<? extends Block>> kinds = KindTable.DEFAULT_KINDS;
  }
}
