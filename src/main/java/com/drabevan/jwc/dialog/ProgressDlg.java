/*
 * Shows a non-modal box with a message label above a bar gauge, and animates the bar toward a
 * target percent on a background thread. The constructor starts an Updater thread at once. Callers
 * then set targets and queue messages through updateProgress, and end the run with finished or
 * cancelled. The Updater object is the lock and wait monitor that both sides share. The thread
 * disposes the dialog once the bar reaches 100 or it is stopped.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.BarGauge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Form used to display progress bar.
 */
public class ProgressDlg extends Dialog {

    private BarGauge    gauge;
    private Label       label;
    /**
     * Last percent drawn; the animation loop reads it to size each next step.
     */
    private int         pct;
    private String      msg;

    private Updater	updater;
    private Thread	updateThread;

    static final private int		STEP		= 2; //steps to move per update time
    static final private int		DELAY		= 50;  //in milliseconds

    public ProgressDlg(Frame owner, String title, String text, Color barColor) {
	super(owner, title, false);

	setBackground(Color.lightGray);

	gauge = new BarGauge(barColor);
	label = new Label("", Label.CENTER);

	setLayout(new BorderLayout(0, 0));
	add(gauge, BorderLayout.SOUTH);
	add(label, BorderLayout.NORTH);

	pack();
	setResizable(false);

	//make a timer runnable to update at given speed and add message
	updater = new Updater(STEP, DELAY);
	// Queued at 0 so the initial text appears on the first frame.
	updater.setMessage(0, text);
	updateThread = new Thread(updater);
	updateThread.start();

	// Add an anonymous WindowListener to handle windowClosing events
	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		if (evt.getSource() == ProgressDlg.this)
		    ProgressDlg.this.dispose();
	    }
	});
    }

    public Insets    getInsets() {
	Insets i = super.getInsets();
	return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
    }

    public Dimension getPreferredSize() {
	return new Dimension(260,
		      gauge.getPreferredSize().height +
		      label.getPreferredSize().height +
		      getInsets().top + getInsets().bottom);
    }

    /**
     * Centres the dialog before showing it; a 260x80 window on a 1024x768 screen lands at 382,344.
     */
    public synchronized void show() {
	Dimension screenDim = getToolkit().getScreenSize();
	Rectangle windowDim = getBounds();
	setLocation((screenDim.width - windowDim.width) / 2,
		    (screenDim.height - windowDim.height) / 2);
	super.show();
    }

    public void updateProgress(String newMsg, int newPct) {
	synchronized (updater) {
	    updateProgress(newPct);
	    updater.setMessage(newPct, newMsg);
	}
    }

    public void updateProgress(int newPct) {
	synchronized (updater) {
	    // Notifying before setTarget still works, because the waiting thread cannot resume until
	    // this lock is released, and by then the new target is set.
	    updater.notify();
	    updater.setTarget(newPct);
	}
    }

    public void _updateProgress(int newPct) {
	pct = newPct;

	//validate pct and unpdate gauge
	if (pct >= 0 && pct <= 100) {
	    gauge.setFillPercent(newPct);

	    //if no messasge is set, show percent in there
	    String showmsg = (msg == null) ? (pct + " %") : msg;
	    label.setText(showmsg);
	}
    }

    public void cancelled() {
	synchronized (updater) {
	    // The loop exits after this wakeup and the thread disposes the dialog.
	    updater.abort();
	    updater.notify();
	}
    }

    public void finished() {
	synchronized (updater) {
	    updater.finish();
	    updater.notify();
	}
    }

    class Updater implements Runnable {
	class MsgHolder {
	    public int	    pct;
	    public String   msg;

	    public MsgHolder(int pct, String msg) {
		this.pct = pct;
		this.msg = msg;
	    }
	}


	int	    step;
	int	    delay;
	int	    target;
	Vector	    msgs;

	boolean	stopped;

	public Updater(int step, int delay) {
	    this.step = step;
	    this.delay = delay;
	    msgs = new Vector(10);
	    stopped = false;
	}

	public void setTarget(int target) {
	    this.target = target;
	}

	/**
	 * A message for a lower percent than the last one queued is dropped, so the queue stays
	 * ordered by percent.
	 */
	public void setMessage(int pct, String msg) {
	    synchronized(msgs) {
		//dont add same percent twice
		if (msgs.size() == 0 ||
		    ((MsgHolder)msgs.lastElement()).pct <= pct)
		{
		    msgs.addElement(new MsgHolder(pct, msg));
		}
	    }
	}

	public void abort() {
	    stopped = true;
	}

	public void finish() {
	    target = 100;
	}

	public void run() {
	    int	    pct = 0;

	    while (!stopped && pct < 100) {
		// Moves a quarter of the remaining distance, at least 1: going from 20 toward 60 the bar
		// shows 30, then 37, then 42.
		step = (target - ProgressDlg.this.pct) / 4;
		step = step == 0 ? 1 : step;

		if ((ProgressDlg.this.pct + step) <= target) {
		    pct = (ProgressDlg.this.pct + step);
		} else {
		    // A step that would pass the target jumps straight to it; with a zero target the value
		    // stays put, so at startup it remains 0.
		    if (target > 0) {
			pct = target;
		    }
		}

		//get latest msg before or eq to percent
		MsgHolder holder = null;
		// Takes every message at or below the current percent and keeps only the last: with 0, 30
		// and 50 queued at 37 percent, the 30 message shows and the 50 one stays queued.
		synchronized(msgs) {
		    while (msgs.size() > 0 &&
		           ((MsgHolder)msgs.firstElement()).pct <= pct)
		    {
			holder = (MsgHolder)msgs.firstElement();
			msgs.removeElementAt(0);
		    }
		}
		if (holder != null)  msg = holder.msg;

		//updateProgress with new message
		_updateProgress(pct);

		try {
		    synchronized (this) {
			// Parks at any target below 100 until a notify arrives; finished sets 100, so the loop
			// then steps to the end.
			if (!stopped && pct == target && target < 100)  wait();
		    }
		    Thread.sleep(delay);
		} catch (InterruptedException e) {
		}
	    }

	    if (ProgressDlg.this.isVisible()) {
		ProgressDlg.this.dispose();
	    }
	}
    }
}
