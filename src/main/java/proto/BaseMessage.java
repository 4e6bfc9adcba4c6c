/*
 * Abstract base type combining Cloneable, ProtoMessage and MessageMarker, with no members.
 */
package proto;

import common.MessageMarker;

public abstract class BaseMessage implements
        Cloneable, ProtoMessage, MessageMarker { }
