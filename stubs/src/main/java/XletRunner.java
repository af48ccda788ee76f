import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * Stand-in for the MHP receiver's part: loads the xlet class named by the argument, initialises
 * and starts it, then reads "pause", "start" or "destroy" a line from standard input and calls
 * the matching lifecycle method. "destroy" or the end of input destroys the xlet and exits.
 */
public class XletRunner {
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: java XletRunner <xlet class>");
            System.exit(2);
        }
        Xlet xlet = (Xlet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        xlet.initXlet(new XletContext() {});
        xlet.startXlet();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("destroy")) {
            if (line.trim().equals("pause")) {
                xlet.pauseXlet();
            }
            else if (line.trim().equals("start")) {
                xlet.startXlet();
            }
            else {
                System.out.println("XletRunner: pause, start or destroy");
            }
        }
        xlet.destroyXlet(true);
        System.exit(0);
    }
}
