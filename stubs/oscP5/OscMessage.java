// Stands in for the oscP5 library's OscMessage, over a message that JavaOSC has parsed.
package oscP5;

import com.illposed.osc.OSCMessage;

public class OscMessage {

  private final OSCMessage message;

  OscMessage(OSCMessage message) {
    this.message = message;
  }

  public String addrPattern() {
    return message.getAddress();
  }

  /** The type tags without the leading comma, e.g. "iissi". */
  public String typetag() {
    return message.getInfo().getArgumentTypeTags().toString();
  }

  public Object[] arguments() {
    return message.getArguments().toArray();
  }

  public Argument get(int index) {
    return new Argument(message.getArguments().get(index));
  }

  /** One argument of the message. */
  public static class Argument {

    private final Object value;

    Argument(Object value) {
      this.value = value;
    }

    public int intValue() {
      return ((Number) value).intValue();
    }

    public float floatValue() {
      return ((Number) value).floatValue();
    }

    public String stringValue() {
      return (String) value;
    }
  }
}
