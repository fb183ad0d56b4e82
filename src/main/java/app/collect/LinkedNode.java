/*
 * Singly linked node with a value, a message and the next link.
 */
package app.collect;

import javax.annotation.CheckForNull;

public class LinkedNode {
    @CheckForNull
    public Object value;
    @CheckForNull
    public LinkedNode next;
    @CheckForNull
    public String message;
}
