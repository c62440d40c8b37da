/*
 * Queues item notifications and shows them one at a time as a banner that slides in, holds and
 * slides out. NotificationFeed builds a Notification, appends it and starts it at once if none is
 * showing. drawNotification must be called once per frame: each call advances the tick count,
 * places the banner for the current phase and, after the last slide-out tick, takes the next
 * queued entry.
 */
package com.selroto;

import java.util.ArrayList;
import java.util.List;

public class NotificationSystem {
	private List<Notification> notificationList = new ArrayList<>();
	private Notification currentNotification = null;
	/**
	 * -1 means the current notification has not been drawn yet; the first draw sets it to
	 * currentTick.
	 */
	private int startTick = -1;
	private int currentTick = 0;
	/**
	 * Ticks count calls to drawNotification, not time: 35 to slide in, 350 to hold, 35 to slide
	 * out, 420 per notification.
	 */
	private static final int ANIMATION_TICKS = 35;
	private static final int DISPLAY_TICKS = 350;

	public void NotificationFeed(String title, String message, int itemId) {
		long amount = 1;
		
        // A title of the form "#amount#text" carries the item amount
        if (title != null && title.startsWith("#")) {
            // E.g. "#2500#Loot" gives amount 2500 and title "Loot"; an unparsable amount keeps 1
            // but the prefix is still removed; "##x" (end == 1) is left untouched.
            int end = title.indexOf('#', 1);
            if (end > 1) {
                try {
                    amount = Long.parseLong(title.substring(1, end));
                } catch (NumberFormatException ignored) {
                }
                title = title.substring(end + 1);
            }
        }
		
	    Sprite itemSprite = ItemDefinition.getSprite(itemId, 1, 0);
	    
	    if (itemSprite == null) {
	        // Blocks the calling thread for up to 5 x 50 ms = 250 ms.
	        itemSprite = loadItemSprite(itemId);
	    }
	    
	    if (itemSprite == null) {
	        System.err.println("Error: Sprite not found for item ID " + itemId);
	        // With no sprite the notification is dropped, not queued.
	        return;
	    }
	    
		Notification notification = new Notification(title, message, itemSprite);
		notification.amount = amount;
		notificationList.add(notification);
		
	    if (currentNotification == null) {
	        startNextNotification();
	    }
	}

	private Sprite loadItemSprite(int itemId) {
	    final int RETRY_COUNT = 5; // Number of times to retry
	    final int DELAY_MS = 50; // Delay between retries
	    
	    Sprite itemSprite = null;
	    for (int i = 0; i < RETRY_COUNT; i++) {
	        itemSprite = ItemDefinition.getSprite(itemId, 1, 0);
	        if (itemSprite != null) {
	            break;
	        }
	        try {
	            Thread.sleep(DELAY_MS);
	        } catch (InterruptedException e) {
	            // The interrupt is printed and the retries go on; sleep has cleared the thread's
	            // interrupt flag.
	            e.printStackTrace();
	        }
	    }
	    
	    return itemSprite;
	}

	private void startNextNotification() {
	    if (notificationList.isEmpty()) {
	        currentNotification = null;
	        return;
	    }
	    
	    currentNotification = notificationList.get(0);
	    // Taken from the front, so notifications show in the order they were fed.
	    notificationList.remove(0);
	    startTick = -1;
	    currentTick = 0;
	}
	
	public void drawNotification() {
	    if (currentNotification == null) {
	        return;
	    }

	    int yOffset = 0;
	    
	    if (startTick == -1) {
	        startTick = currentTick;
	    }
	    
	    currentTick++;
	    int elapsedTicks = currentTick - startTick;
	    
	    if (elapsedTicks < ANIMATION_TICKS) {
	        // Slides from -47 up toward 0, e.g. elapsed 17 gives -47 + 22.83 = -24.17, truncated
	        // to -24.
	        yOffset = (int) (-47 + (47 * (elapsedTicks / (double) ANIMATION_TICKS)));
	    } else if (elapsedTicks < ANIMATION_TICKS + DISPLAY_TICKS) {
	        yOffset = 0;
	    } else if (elapsedTicks < ANIMATION_TICKS + DISPLAY_TICKS + ANIMATION_TICKS) {
	        int animProgress = elapsedTicks - (ANIMATION_TICKS + DISPLAY_TICKS);
	        // Mirror of the slide-in: progress 0 gives 0, progress 34 gives -45.66, truncated to
	        // -45.
	        yOffset = (int) (0 - (47 * (animProgress / (double) ANIMATION_TICKS)));
	    } else {
	        // On the tick after the slide-out the next entry starts, and this call draws nothing.
	        startNextNotification();
	        return;
	    }

	    Client.spriteCache.get(984).drawSprite(17, yOffset + 3);
	    
	    if (currentNotification.item != null) {
	        currentNotification.item.drawSprite(127, yOffset + 6, 0);
	    	
	        if (currentNotification.amount > 1) {
	            String amtText;
	            // E.g. 12,345,678 shows "12M", 250,000 shows "250K" and 99,999 shows "99,999" with
	            // default-locale grouping.
	            amtText = (currentNotification.amount >= 10_000_000) ? (currentNotification.amount / 1_000_000) + "M" :
	                      (currentNotification.amount >= 100_000)    ? (currentNotification.amount / 1_000) + "K" :
	                      String.format("%,d", currentNotification.amount);
	            Client.instance.newRegularFont.drawRAString(amtText, 123, yOffset + 28, 0xFFFFFF, 0);
	        }
	    }
	    
	    Client.instance.newSmallFont.drawCenteredString("<u>" + currentNotification.title, 271, (yOffset + 18), 0xfdfdfd, 0);
	    Client.instance.newSmallFont.drawCenteredString(currentNotification.message, 271, (yOffset + 33), 0xfdfdfd, 0);
	}

    private static class Notification {
        long amount = 1;
        String title;
        String message;
        Sprite item;
        
        public Notification(String title, String message, Sprite item) {
            this.title = title;
            this.message = message;
            this.item = item;
        }
    }

}
