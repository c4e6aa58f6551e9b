package com.zenlalio.android.app.update.util;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class TimeWindowCalculator {
	public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
    public static final long MILLIS_PER_HOUR = 1 * 60 * 60 * 1000L; 
    public static final int HOURS_PER_DAY = 24;
    public final static int DEFAULT_START_HOUR = 8; //默认开始时间8点
    public final static int DEFAULT_END_HOUR = 22; //默认结束时间22点
    /**
     * 使用默认的时间窗口，计算延迟时间
     * @param systemTime
     * @return
     */
    public UpdateTimeWindow calculateDefaultWindow(long systemTime){
    	UpdateTimeWindow timeWindow = null;
    	try{
    		timeWindow = (UpdateTimeWindow)calculateWindow(systemTime,DEFAULT_START_HOUR,DEFAULT_END_HOUR);
    	}catch (Exception e) {
		}
    	return timeWindow;
    }
	public UpdateTimeWindow calculateWindow(long systemTime, int startHour, int endHour){
		UpdateTimeWindow timeWindow = new UpdateTimeWindow();
		try{
			//格式化时间
			final String sysTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", systemTime).toString();
            final Calendar calendar = Calendar.getInstance();
            
			Date dateInDay = new Date(systemTime);
			int hour = dateInDay.getHours();
            long triggerTime = systemTime;
            if(hour>=startHour && hour < endHour){
            	//在时间窗口内
            	timeWindow.setInWindow(true);
            }else{
            	//在时间窗口外
                int delayHour = 0;
                if(hour >= endHour){
                    delayHour = Math.abs(HOURS_PER_DAY-hour)+startHour;
                }else if(hour < startHour){
                    delayHour = Math.abs(startHour-hour);
                }
                triggerTime = triggerTime + delayHour * MILLIS_PER_HOUR ;
                final String otaTriggerTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", triggerTime).toString();
                timeWindow.setInWindow(false);
                timeWindow.setDelayHours(delayHour);
                timeWindow.setTriggerTime(triggerTime);
            }
            
		}catch (Exception e) {
		}
		return timeWindow;
	}
}
