package app.typetoken;

import reflect.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}.
 * <p>
 * Usage:
 *
 * <pre>{@code
 * TypeToken<T> type = new TypeToken<T>() {};
 * }</pre>
 *
 * The above syntax creates an anonymous subclass of {@code TypeToken<T>}, capturing
 * the full generic type of {@code T} at runtime.
 *
 * @param <T> the type represented by this type token
 */
public class TypeToken<T> {
  public final Type type;
  public final Class<? super T> rawType;
  public final int hash;

  /**
   * Use through an anonymous subclass with a concrete argument, e.g. new TypeToken<List<String>>()
   * {}; a plain new TypeToken() has a Class superclass and throws.
   */
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }

    type = TypeUtils.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    rawType = (Class<? super T>) TypeUtils.getRawType(type);
    // Computed once; type is final, so the cached hash stays valid.
    hash = type.hashCode();
  }

  public TypeToken(Type type) {
    this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
    rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
    hash = this.type.hashCode();
  }

  /**
   * Two tokens are equal when the types they represent are equal.
   */
  @Override
  public final boolean equals(Object o) {
    // Only the represented types are compared, so tokens from different anonymous subclasses for
    // the same type are equal.
    return o instanceof TypeToken<?> && TypeUtils.typesEqual(type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final String toString() {
    return TypeUtils.typeToString(type);
  }
}
