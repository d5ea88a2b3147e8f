package com.evvato.emu.dvd;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Draws fixed symbols on a grid of LEDs. Each drawing method queues a clear and then its pattern
 * on the Swing event thread; setLED reads the grid as row y, then column x.
 */
public class LEDDriver {
	/**
	 * x and y are fields, not locals, so the loop in blank leaves them at the failing position
	 * for the NPE messages.
	 */
	int x;
	int y;
	/**
	 * This is a two dimensional vector that contains another vector.
	 * The inner vector contains all of the LEDs for that row.
	 */
	Vector<Vector<LED>> led;
	/**
	 * This constructor receives a 2D Vector of LEDs
	 *
	 */
	public LEDDriver(Vector<Vector<LED>> led) {
        // Keeps the caller's vector itself rather than a copy, so rows added or replaced later are
        // seen here.
        this.led = led;
	}


	/**
	 * Clear all the LEDs
	 */
	public void blank() {
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Each row is bounded by its own size, so rows may differ in length; an empty
                // vector clears nothing.
                for (y = 0; y < led.size(); y++) {
                    for (x = 0; x < led.elementAt(y).size(); x++) {
                        // A null entry only prints its position and the remaining LEDs still
                        // clear.
                        try {
                            led.elementAt(y).elementAt(x).setState(false);
                        } catch (NullPointerException n) {
                            System.out.println ("got a NPE for x=" + x + " y=" + y);
                        }
                    }
                }
            }
        };
        // invokeLater runs tasks in the order they were posted, so this clear runs before any
        // pattern the same caller queues after it.
        SwingUtilities.invokeLater(updateLEDs);
	}
	


    /**
     * x and y must lie inside row y, or elementAt throws ArrayIndexOutOfBoundsException. Unlike
     * blank, nothing catches a null entry here, so it ends the whole queued task.
     */
    private void setLED(int x, int y, boolean state) {
        led.elementAt(y).elementAt(x).setState(state);
    }
	/**
	 * The LED display consists of an eight by eight matrix of
	 * LEDs.
	 * x is zero at the left and goes right across
	 * y is zero at the top and goes down
	 */
	public void play() {
		// Clear all previous LEDs
		blank();
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Diagonal edges from (0,0) to the tip (6,3) and back to (0,6); the column 0 calls
                // close the left side.
                setLED(0, 0, true);
                setLED(2, 1, true);
                setLED(4, 2, true);
                setLED(6, 3, true);
                setLED(4, 4, true);
                setLED(2, 5, true);
                setLED(0, 6, true);
                setLED(0, 1, true);
                setLED(0, 2, true);
                setLED(0, 3, true);
                setLED(0, 4, true);
                setLED(0, 5, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
	}
    /**
     * The LED display consists of an eight by eight matrix of
     * LEDs.
     * x is zero at the left and goes right across
     * y is zero at the top and goes down
     */
    public void stop() {
        // Clear all previous LEDs
        blank();
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Square outline with corners (1,1) and (6,6), 20 LEDs. Columns 0 and 7 and rows 0
                // and 7 stay dark.
                setLED(1, 1, true);
                setLED(2, 1, true);
                setLED(3, 1, true);
                setLED(4, 1, true);
                setLED(5, 1, true);
                setLED(6, 1, true);
                setLED(6, 2, true);
                setLED(6, 3, true);
                setLED(6, 4, true);
                setLED(6, 5, true);
                setLED(6, 6, true);
                setLED(5, 6, true);
                setLED(4, 6, true);
                setLED(3, 6, true);
                setLED(2, 6, true);
                setLED(1, 6, true);
                setLED(1, 5, true);
                setLED(1, 4, true);
                setLED(1, 3, true);
                setLED(1, 2, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }

    /**
     * The LED display consists of an eight by eight matrix of
     * LEDs.
     * x is zero at the left and goes right across
     * y is zero at the top and goes down
     */
    public void pause() {
        // Clear all previous LEDs
        blank();
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Two bars in columns 1 and 6, rows 1 to 6. Row 1 fills only the two ends.
                setLED(1, 1, true);
                setLED(6, 1, true);
                setLED(6, 2, true);
                setLED(6, 3, true);
                setLED(6, 4, true);
                setLED(6, 5, true);
                setLED(6, 6, true);
                setLED(1, 6, true);
                setLED(1, 5, true);
                setLED(1, 4, true);
                setLED(1, 3, true);
                setLED(1, 2, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    /**
     * The LED display consists of an eight by eight matrix of
     * LEDs.
     * x is zero at the left and goes right across
     * y is zero at the top and goes down
     */
    public void ffwd() {
        // Clear all previous LEDs
        blank();
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Two arrows 3 columns apart. For z=0 the tip is (3,3); for z=1 it is (6,3), so
                // the shapes overlap in column 3.
                for (int z=0; z<2; z++) {
                    setLED(0+3*z, 0, true);
                    setLED(1+3*z, 1, true);
                    setLED(2+3*z, 2, true);
                    setLED(3+3*z, 3, true);
                    setLED(2+3*z, 4, true);
                    setLED(1+3*z, 5, true);
                    setLED(0+3*z, 6, true);
                    setLED(0+3*z, 5, true);
                    setLED(0+3*z, 4, true);
                    setLED(0+3*z, 3, true);
                    setLED(0+3*z, 2, true);
                    setLED(0+3*z, 1, true);
                }
                setLED(6, 3, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    /**
     * Queues the clear and the double arrow first, then the bar, so the bar is drawn last.
     */
    public void skipfwd() {
        ffwd();

        Runnable updateLEDs = new Runnable() {
            public void run() {
                // The bar takes column 7, so rows need at least 8 entries.
                setLED(7, 0, true);
                setLED(7, 1, true);
                setLED(7, 2, true);
                setLED(7, 3, true);
                setLED(7, 4, true);
                setLED(7, 5, true);
                setLED(7, 6, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }

    /**
     * The LED display consists of an eight by eight matrix of
     * LEDs.
     * x is zero at the left and goes right across
     * y is zero at the top and goes down
     */
    public void rew() {
        // Clear all previous LEDs
        blank();
        // Use the SwingUtilities invokeLater method to attempt to
        // avoid synchronization problems.
        // All actions involving setState alter the swing state or
        // properties.
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Mirror of ffwd. For z=0 the tip is (4,3) and the back edge is column 7; for z=1
                // the tip is (1,3) and the back edge is column 4.
                for (int z=0; z<2; z++) {
                    setLED(7-z*3, 0, true);
                    setLED(6-z*3, 1, true);
                    setLED(5-z*3, 2, true);
                    setLED(4-z*3, 3, true);
                    setLED(5-z*3, 4, true);
                    setLED(6-z*3, 5, true);
                    setLED(7-z*3, 6, true);
                    setLED(7-z*3, 5, true);
                    setLED(7-z*3, 4, true);
                    setLED(7-z*3, 3, true);
                    setLED(7-z*3, 2, true);
                    setLED(7-z*3, 1, true);
                }
                setLED(1, 3, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
   }
    /**
     * Queues the clear and the double arrow first, then the bar in column 0.
     */
    public void skipev() {
        rew();

        Runnable updateLEDs = new Runnable() {
            public void run() {
                setLED(0, 0, true);
                setLED(0, 1, true);
                setLED(0, 2, true);
                setLED(0, 3, true);
                setLED(0, 4, true);
                setLED(0, 5, true);
                setLED(0, 6, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }


    public void x() {
        // This is an x
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            // Uses row 7 and column 7, so the grid must be a full 8 by 8.
            public void run() {
                setLED(0, 1, true);
                setLED(1, 2, true);
                setLED(2, 3, true);
                setLED(4, 5, true);
                setLED(5, 6, true);
                setLED(6, 7, true);

                setLED(1, 0, true);
                setLED(2, 1, true);
                setLED(3, 2, true);
                setLED(5, 4, true);
                setLED(6, 5, true);
                setLED(7, 6, true);

                setLED(0, 6, true);
                setLED(1, 5, true);
                setLED(2, 4, true);

                setLED(4, 2, true);
                setLED(5, 1, true);
                setLED(6, 0, true);

                setLED(1, 7, true);
                setLED(2, 6, true);
                setLED(3, 5, true);

                setLED(5, 3, true);
                setLED(6, 2, true);
                setLED(7, 1, true);

            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    public void wrong() {
        // This is a crossed-out circle
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Ring of LEDs with a diagonal from (5,2) down to (2,5) across it.
                setLED(2, 0, true);
                setLED(3, 0, true);
                setLED(4, 0, true);
                setLED(5, 0, true);

                setLED(1, 1, true);
                setLED(6, 1, true);

                setLED(0, 2, true);
                setLED(5, 2, true);
                setLED(7, 2, true);

                setLED(0, 3, true);
                setLED(4, 3, true);
                setLED(7, 3, true);

                setLED(0, 4, true);
                setLED(3, 4, true);
                setLED(7, 4, true);

                setLED(0, 5, true);
                setLED(2, 5, true);
                setLED(7, 5, true);

                setLED(1, 6, true);
                setLED(6, 6, true);

                setLED(2, 7, true);
                setLED(3, 7, true);
                setLED(4, 7, true);
                setLED(5, 7, true);

            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    public void right() {
        // This is an right arrow
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {

                // This part is the horizontal line
                for (int x=0; x<8; x++) {
                    setLED(x, 3, true);
                }

                setLED(5, 1, true);
                setLED(6, 2, true);
                setLED(6, 4, true);
                setLED(5, 5, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    public void left() {
        // This is an left arrow
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {

                // This part is the horizontal line
                for (int x=0; x<8; x++) {
                    setLED(x, 3, true);
                }

                setLED(2, 1, true);
                setLED(1, 2, true);
                setLED(1, 4, true);
                setLED(2, 5, true);

            }
        };
        SwingUtilities.invokeLater(updateLEDs);

    }
    public void up() {
        // This is an up arrow
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {

                // This part is the vertical line
                for (int y=0; y<8; y++) {
                    setLED	(3, y, true);
                }

                setLED(2, 1, true);
                setLED(1, 2, true);
                
                setLED(5, 2, true);
                setLED(4, 1, true);

            }
        };
        SwingUtilities.invokeLater(updateLEDs);

    }
    public void down() {
        // This is an down arrow
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {

                // This part is the vertical line
                for (int y=0; y<8; y++) {
                    setLED(3, y, true);
                }
                
                setLED(2, 6, true);
                setLED(1, 5, true);

                setLED(5, 5, true);
                setLED(4, 6, true);

            }
        };
        SwingUtilities.invokeLater(updateLEDs);

    }
    public void select() {
        // This is a check mark
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Short stroke from (0,4) to (2,6), then a long one rising to (7,1).
                setLED(0, 4, true);
                setLED(1, 5, true);
                setLED(2, 6, true);
                setLED(3, 5, true);
                setLED(4, 4, true);
                setLED(5, 3, true);
                setLED(6, 2, true);
                setLED(7, 1, true);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
    public void menu() {
        // This is an M
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {

                // This part is the vertical line next to diagonal
                for (int y=0; y<7; y++) {
                    setLED	(0, y, true);
                }

                setLED(1, 1, true);
                setLED(2, 2, true);
                setLED(3, 3, true);
                setLED(4, 2, true);
                setLED(5, 1, true);
                setLED(6, 0, true);

                // This part is the vertical line next to diagonal
                for (int y=0; y<7; y++) {
                    setLED	(6, y, true);
                }

            }
        };
        SwingUtilities.invokeLater(updateLEDs);

    }
    /**
     * Runs at once on the calling thread rather than through invokeLater. A cell equal to 1 turns
     * its LED on, and any other value turns it off. The loop bounds come from the map, not from
     * the LED vector.
     */
    public synchronized void setLEDMap(int[][] map) {
                for (int y = 0; y < map.length; y++) {
                    for (int x = 0; x < map[y].length; x++) {
                        try {
                            led.elementAt(x).elementAt(y).setState(map[x][y] == 1);
                        } catch (NullPointerException n) {
                            System.out.println ("got a NPE for x=" + x + " y=" + y);
                        }
                    }
                }
    }
    public void eject() {
        // This is an eject symbol
        // Clear all previous LEDs
        blank();
        Runnable updateLEDs = new Runnable() {
            public void run() {
                // Rows go top to bottom. Row 7 and column 7 stay all zero.
                int stateArray[][] = {
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 1, 0, 0, 0, 0},
                    {0, 0, 1, 1, 1, 0, 0, 0},
                    {0, 1, 1, 1, 1, 1, 0, 0},
                    {1, 1, 1, 1, 1, 1, 1, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0},
                    {1, 1, 1, 1, 1, 1, 1, 0},
                    {0, 0, 0, 0, 0, 0, 0, 0},
                };
                // Called inside the queued task, so it runs on the event thread after blank's
                // clear.
                setLEDMap(stateArray);
            }
        };
        SwingUtilities.invokeLater(updateLEDs);
    }
}
