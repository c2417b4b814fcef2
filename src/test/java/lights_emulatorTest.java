/*
 * Drives one lights_emulator sketch end to end: it starts the sketch, stops its loop, then feeds
 * it key presses and OSC /stream messages over loopback UDP port 11661, checking fields and
 * pixels. All tests share the one sketch, so the name-ascending order matters, as each test starts
 * from the state the previous one left. Messages land on a listener thread, so tests poll a field
 * until it changes.
 */
import static org.junit.Assert.*;

import java.net.InetAddress;
import java.util.Arrays;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;

/** One sketch, started as main() starts it (needs an X display), sent real OSC over loopback. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class lights_emulatorTest {

  /**
   * Bounds the whole class, since every wait loop polls without a limit of its own.
   */
  @ClassRule
  public static Timeout timeout = Timeout.seconds(60);

  static lights_emulator sketch = new lights_emulator();

  @BeforeClass
  public static void start() throws Exception {
    PApplet.runSketch(new String[] {"lights_emulator"}, sketch);
    while (sketch.frameCount < 2) Thread.sleep(20);
    // From here a frame is drawn only by draw(), so pixels are read between frames.
    sketch.noLoop();
    Thread.sleep(100);
  }

  @Test
  public void aStartDrawsBlackBoxesNumbersAndStatus() {
    assertEquals(400, sketch.width);
    assertEquals(625, sketch.height);
    for (int i = 0; i < 24; i++) {
      // Boxes lie in four columns of 100 pixels, so box 5 is sampled at (105, 130).
      assertEquals(0xff000000, sketch.get(i % 4 * 100 + 5, i / 4 * 100 + 30));
    }
    assertFalse(blank(0, 0, 400, 25));
    assertFalse(blank(30, 50, 40, 50));
  }

  @Test
  public void bKeysToggleBoxAndSourceNumbers() throws Exception {
    press('t');
    press('d');
    // After one press of each key, the region inside box 0 is all black and the region below it is
    // drawn on; a second pair restores both.
    assertTrue(blank(30, 50, 40, 50));
    assertFalse(blank(70, 100, 28, 23));
    press('t');
    press('d');
    assertFalse(blank(30, 50, 40, 50));
    assertTrue(blank(70, 100, 28, 23));
  }

  @Test
  public void cStreamFramePaintsBoxesInOrder() throws Exception {
    send(frame(17));
    while (sketch.framenumber != 17) Thread.sleep(20);
    assertEquals(4242, sketch.pid);
    assertEquals("alpha", sketch.name);
    draw();
    for (int i = 0; i < 24; i++) {
      // Box i takes colour values 3i to 3i+2, divided by 4: box 1 gets 42, 56 and 70, giving 10,
      // 14 and 17.
      assertEquals(sketch.color(i * 42 / 4, (i * 42 + 14) / 4, (i * 42 + 28) / 4), sketch.colors[i]);
      // The box drawn at position i shows the colour stored at actualorder[i].
      assertEquals(sketch.colors[sketch.actualorder[i]], sketch.get(i % 4 * 100 + 5, i / 4 * 100 + 30));
    }
  }

  @Test
  public void dShortMessageKeepsWhatItReadAndNextFrameArrives() throws Exception {
    int[] colors = sketch.colors.clone();
    // With only three arguments, the sketch keeps the pid and name it read and leaves the colours
    // untouched.
    send(5, 99, "short");
    while (!sketch.name.equals("short")) Thread.sleep(20);
    assertEquals(99, sketch.pid);
    assertArrayEquals(colors, sketch.colors);
    send(frame(18));
    while (sketch.framenumber != 18) Thread.sleep(20);
    assertEquals("alpha", sketch.name);
  }

  /** A stream frame whose colour values run 0, 14, 28, ... */
  static Object[] frame(int number) {
    // Five header arguments, then 72 colour values, which is three per box for 24 boxes.
    Object[] args = Arrays.copyOf(new Object[] {5, 4242, "alpha", "cls", number}, 77);
    for (int i = 0; i < 72; i++) {
      args[5 + i] = i * 14f;
    }
    return args;
  }

  static void send(Object... args) throws Exception {
    OSCPortOut out = new OSCPortOut(InetAddress.getLoopbackAddress(), 11661);
    out.send(new OSCMessage("/stream", Arrays.asList(args)));
    out.close();
  }

  static void press(char key) throws Exception {
    sketch.key = key;
    sketch.keyPressed();
    draw();
  }

  static void draw() throws Exception {
    int count = sketch.frameCount;
    // Pixels are read only after frameCount advances, once the requested frame is complete.
    sketch.redraw();
    while (sketch.frameCount == count) Thread.sleep(10);
  }

  static boolean blank(int x, int y, int w, int h) {
    for (int pixel : sketch.get(x, y, w, h).pixels) {
      if (pixel != 0xff000000) return false;
    }
    return true;
  }
}
