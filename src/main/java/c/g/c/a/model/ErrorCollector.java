/*
 * Accumulates validation failures. Each checkAndAdd with a false condition clears valid and
 * appends its message. Messages are joined by commas, and valid starts true and is never set back
 * to true.
 */
package c.g.c.a.model;

import java.io.Serializable;

public class ErrorCollector implements Serializable {

    public boolean valid = true;
    public String messages;

    public String getMessages() {
        return this.messages;
    }

    public ErrorCollector()
    {
        this.messages = "";

    }

    public void addMessage(String message)
    {
        // The first message is stored alone, and later ones are comma-joined. For example, adding
        // "a" then "b" gives "a", then "a,b".
        this.messages = this.messages.equals("") ? message : this.messages + "," + message;
    }

    /**
     * Only a false condition changes valid. A true one leaves it as it is, so once invalid the
     * collector stays invalid.
     */
    public void markInvalid(boolean condition)
    {
        if (condition != true)
        {
            this.valid = false;
        }
    }

    public void checkAndAdd(boolean condition, String message)
    {
        if (condition != true)
        {
            markInvalid(false);
            addMessage(message);
        }
    }
}
