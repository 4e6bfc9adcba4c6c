/*
 * Builds Request messages, with both constructors starting from Request's default instance.
 */
package proto;

public final class RequestBuilder
        extends MessageBuilder<Request, RequestBuilder> {
    public RequestBuilder() {
        super(Request.getDefaultInstance());
    }

    public RequestBuilder(BuilderAccess request) {
        super(Request.getDefaultInstance());
    }
}
