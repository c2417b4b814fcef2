/*
 * Shows 24 lights on screen. oscEvent turns OSC messages that arrive on port 11661 into entries of
 * colors, and also stores the stream's pid, name and frame number. On every frame, draw repaints a
 * 4-by-6 grid in which each screen position takes its color through the actualorder table built by
 * the constructor. keyPressed toggles the number labels drawn over the boxes.
 */
import oscP5.OscMessage;
import oscP5.OscP5;

import processing.core.PApplet;
import processing.core.PFont;

public class lights_emulator extends PApplet {

	OscP5 oscP5;
 /**
  * Field initializers run before this body, so numboxes is already 24 here.
  */
 public lights_emulator() {
        // Maps each on-screen box position to the index of the source box
        // whose color is shown there.
        int[] order = new int[numboxes];
        order[0] = 23;
        order[1] = 22;
        order[2] = 21;
        order[3] = 20;
        order[4] = 19;
        order[5] = 16;
        order[6] = 17;
        order[7] = 18;
        order[8] = 15;
        order[9] = 14;
        order[10] = 13;
        order[11] = 12;
        order[12] = 11;
        order[13] = 10;
        order[14] = 9;
        order[15] = 8;
        order[16] = 3;
        order[17] = 2;
        order[18] = 5;
        order[19] = 4;
        order[20] = 6;
        order[22] = 1;
        order[23] = 7;
        actualorder = order;
   }

  int numboxes = 24;
  int[] colors = new int[numboxes];
  PFont font;
  boolean displayText = true;
  boolean debugText = false;
  int pid=0;
  String name="";
  String streamclass="";
  int framenumber=1;
  /**
   * Indexed by screen position and holds an index into colors, so position 0 shows colors[23].
   */
  int[] actualorder;

	@Override
  public void setup() {
    // Four 100-pixel columns and six rows under a 25-pixel header strip fill the window: 6*100+25
    // = 625.
    size(400,625);
    frameRate(60);
    font = loadFont("AmericanTypewriter-48.vlw");
    textFont(font, 48);
    oscP5 = new OscP5(this,11661); // Port number for emulator stream.
    usage();
  }

  public void usage()
  {
    println("lights_emulator: \n\t t - toggle text\n\t d - debug text");
  }

	@Override
  public void draw() {
    background(0);
    float size = 100;
    float voffset = 25;

    for (int i = 0; i<numboxes; i++)
    {
      int sourcebox = actualorder[i];
      // Four boxes per row, so i = 9 gives column 1, row 2, drawn at x=100, y=225.
      int x = i%4;
      int y = i/4;
      fill(colors[sourcebox]);
      rect(x*size, y*size +voffset, size, size);

      if (displayText)
      {
        fill(255, 140);
        textFont(font, 48);
        textAlign(CENTER, CENTER);
        text(""+i,x*size+size/2,y*size+size/2 +voffset);
      }
      if (debugText)
      {
        // Translucent white, as for the index text, which may be off.
        fill(255, 140);
        textFont(font, 20);
        textAlign(RIGHT,BOTTOM);
        // Shows which colors entry feeds this position, in the box's lower right corner.
        text(""+sourcebox,x*size+size-3,y*size+size-3 +voffset);
      }
    }
    textFont(font, 20);
    fill(255, 255, 255);
    textAlign(LEFT,TOP);
    text("Name: "+ name + " pid: " + pid + " frame: " + framenumber,3,3);

  }

	@Override
  public void keyPressed() {
    // Any key other than 't' or 'd' is ignored.
    if (key=='t')
    {
      displayText = !displayText;
    } else if (key=='d')
    {
      debugText = !debugText;
    }
  }


 public void oscEvent(OscMessage mess) {
    try {
      // print the address pattern and the typetag of the received OscMessage
      print("### received an osc message.");
      print(" addrpattern: "+mess.addrPattern());
      println(" typetag: "+mess.typetag());
      // The first argument gives the index where the color values start.
      int start=mess.get(0).intValue();
      pid=mess.get(1).intValue();
      name=mess.get(2).stringValue();
      streamclass=mess.get(3).stringValue();
      framenumber=mess.get(4).intValue();

      // Only the arguments after the header are colors, three per box. With start 5 and 80
      // arguments, 75/3 = 25 triples, capped at 24 boxes.
      int args = mess.arguments().length - start;
      for (int i =0; i< min(args/3, numboxes); i++)
      {
        // Each channel is divided by 4, so an input of 1020.0 becomes 255.
        int r = (int) (mess.get(i*3+0+start).floatValue()/4);
        int g = (int) (mess.get(i*3+1+start).floatValue()/4);
        int b = (int) (mess.get(i*3+2+start).floatValue()/4);
        colors[i] = color(r, g, b);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }


	public static void main(String[] args) {
		// The sketch is launched by class name, so this string must match the class.
		PApplet.main(new String[] {"--bgcolor=#FFFFFF", "lights_emulator" });
	}
}
