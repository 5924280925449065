/*
 * Runs on its own thread, polling an upload's progress and pushing it to a progress view until it
 * reaches 100 or a minute passes. If the file reports 100 within the first four polls, the bar is
 * raised in random steps of 15 to 24, so it does not jump straight to full. Otherwise the bar only
 * moves up to larger reported values. On completion it sets 101 and clears the upload record.
 */
package com.miraro.chatbot.core.sfsapi;

import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.view.ProcessImageView;

import java.util.Random;

public class ProcessTask implements Runnable {
	private int progress;
	private ProcessImageView uploadImage;
	private String fileName;
	private Random random;
	public ProcessTask(ProcessImageView imageView, String fileName) {
		progress = 0;
		this.uploadImage = imageView;
		this.fileName = fileName;
		random = new Random();
	}
	
	@Override
	public void run() {
		long begin = System.currentTimeMillis();
		int count = 0;
		while (true) {
				int fileProgress = CommonUtils.getFileProcess(fileName);
				count++;
			// 只会根据最大的进度条来显示
			if(fileProgress == 100 && count < 5) {
				while (progress < 100) {
					// 模拟进度增长到100
					progress = progress + random.nextInt(10) + 15;
					if (progress > 100) {
						progress = 100;
					}
					uploadImage.setProgress(progress);
					if (progress == 100) {
						break;
					}
					sleep();
				}
			}else {
				if (fileProgress > progress) {
					progress = fileProgress;
					uploadImage.setProgress(progress);
				}
			}
			if (progress >= 100) {
				uploadImage.setProgress(101);
				CommonUtils.clearUploadFile(fileName);
				return;
			}
			sleep();
			
			// Stops after 60 seconds even if 100 was never reached, leaving the bar where it is.
			if(System.currentTimeMillis() -begin > 60*1000) {
				return;
			}
		}
	}

	public void sleep() {
		try {
			// 防止假进度条滚动得太快了。
			Thread.sleep(random.nextInt(100) + 100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
