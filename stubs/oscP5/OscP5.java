// Stands in for the oscP5 library, which no registry serves: JavaOSC listens on UDP and parses OSC.
package oscP5;

import java.lang.reflect.Method;

import com.illposed.osc.messageselector.JavaRegexAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;

public class OscP5 {

  /** Listens on UDP port and hands each OSC message to the parent's oscEvent(OscMessage). */
  public OscP5(Object parent, int port) {
    try {
      Method oscEvent = parent.getClass().getMethod("oscEvent", OscMessage.class);
      OSCPortIn in = new OSCPortIn(port);
      in.getDispatcher().addListener(new JavaRegexAddressMessageSelector(".*"), event -> {
        try {
          oscEvent.invoke(parent, new OscMessage(event.getMessage()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
      in.startListening();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
