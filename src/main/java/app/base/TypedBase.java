/*
 * Abstract generic layer over Base<T> that adds no members of its own.
 */
package app.base;

import pd.Base;

public abstract class TypedBase<T> extends Base<T> {

}
