/*
 * Records up to 60 seconds of 8 kHz mono 16-bit microphone audio and saves it as an AMR file.
 * prepare must be called first; it sets the target .amr path, derives sibling .pcm and .wav paths
 * from it, and stores the listener. run then executes on a worker thread and writes raw PCM until
 * recording is cleared or 60 seconds pass. After that it converts PCM to WAV with WavConverter and
 * WAV to AMR with convertAmr, then deletes both intermediate files. Volume levels (what 30),
 * reaching the limit (31) and recorder errors (34) are posted to MessageActivity's main handler.
 */
package com.telvivio.aoeququ.audio;

import android.media.AmrInputStream;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import com.telvivio.aoeququ.activity.MessageActivity;
import com.telvivio.aoeququ.task.PlayAudioListener;
import com.telvivio.aoeququ.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AudioRecorder 
implements Runnable
{
	/**
	 * Elapsed seconds of the current take; it is static so getRecordSeconds works without the
	 * instance, and run resets it when recording starts.
	 */
	private static float recordSeconds = 0f;
	
	// 录音设备  
	private OutputStream outputStream = null;  
	private BufferedOutputStream bufferedStream = null;  
	private DataOutputStream dataStream = null;  
  
	private String amrPath;
	private String pcmPath = null;
	private String wavPath;
	private AudioRecord audioRecord = null;  
  
	/**
	 * Polled by the loop in run; setRecording(false) ends the loop after the current read
	 * completes.
	 */
	private volatile boolean recording = false;  
	private final Object lock = new Object();  
	public static int frameSize = 160;  
  
	private AudioRecorder ()
	{
	}  
  
	private static AudioRecorder instance = null;
	public static AudioRecorder getInstance()
	{
		if (instance == null)
			instance = new AudioRecorder();
		return instance;
	}
	
	private PlayAudioListener callback = null;
	
	public final void prepare(String amrPath, PlayAudioListener callback)
	{
		this.amrPath = amrPath;
		// For example, "/a/v1.amr" gives "/a/v1.pcm" and "/a/v1.wav"; replace swaps every ".amr"
		// occurrence in the path, not only the extension.
		this.pcmPath = this.amrPath.replace(".amr", ".pcm");
		this.wavPath = this.amrPath.replace(".amr", ".wav");
		this.callback = callback;
	}

	public final void setRecording( boolean isRecording )  
	{  
		synchronized(lock) {  
			recording = isRecording;  
			lock.notify();
		}  
	}  

	public final boolean isRecording()  
	{  
		synchronized( lock ) {  
			return recording;
		}  
	}  
  
	private long startTime = 0, nowTime = 0, lastTime = 0,readEndTime = 0;
	
	public final void run()
	{  
		int bufferReadResult = 0;
		// Minimum buffer size for the 8 kHz mono 16-bit format; the AudioRecord and each read both
		// use it.
		int recordBufferSize = AudioRecord.getMinBufferSize(8000,  
				AudioFormat.CHANNEL_IN_MONO,  
				AudioFormat.ENCODING_PCM_16BIT);  
		
		try 
		{
			File pcmFile = new File(pcmPath);
			// Starts from an empty PCM file so that a previous take is never appended to.
			if ( pcmFile.exists() ) 
				pcmFile.delete();
			pcmFile.createNewFile();
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);  
			outputStream = new FileOutputStream(pcmFile);  
			bufferedStream = new BufferedOutputStream(outputStream);  
			dataStream = new DataOutputStream(bufferedStream);  
																																	
			// Set here as well, so the loop runs even if setRecording was never called.
			recording = true;  
			audioRecord = new AudioRecord(  
				MediaRecorder.AudioSource.MIC,  
				8000,        
				AudioFormat.CHANNEL_IN_MONO,  
				AudioFormat.ENCODING_PCM_16BIT,  
				recordBufferSize);
		
			byte[] tempBuffer = new byte[recordBufferSize];  
			audioRecord.startRecording();
			// If the recorder did not initialize, run returns before onStart is called.
			if( audioRecord.getState() != AudioRecord.STATE_INITIALIZED  ) {  
				return;
			}
			recordSeconds = 0f;
			startTime = System.currentTimeMillis();
			lastTime = System.currentTimeMillis();
			callback.onStart();

			while(recording) 
			{  
				nowTime = System.currentTimeMillis();
				// For example, 12,500 ms after start gives 12.5 seconds.
				recordSeconds = (nowTime - startTime) / 1000f;
				
				bufferReadResult = audioRecord.read(tempBuffer, 0, recordBufferSize);  
				// The whole buffer is written whenever the read did not report
				// ERROR_INVALID_OPERATION.
				if(AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult){  
					dataStream.write(tempBuffer);  
				}
				
				readEndTime = System.currentTimeMillis();
				computeVolume(tempBuffer, bufferReadResult);
				
				// Reaching 60 seconds ends the loop after this pass; the same check after
				// conversion then posts message 31.
				if (recordSeconds >= 60f)
					recording = false;
			}  
			// Flushed before conversion so that WavConverter reads every buffered sample from
			// disk.
			dataStream.flush();
			new WavConverter();
			try	{
				WavConverter.convert(pcmPath, wavPath);
			}
			catch (Exception e) {
				Logger2.error( "pcm failed to convert into wav File:" + e.getMessage());
			}
				
			convertAmr();
			
			// After these deletes, only the AMR file remains.
			pcmFile.delete();
			new File(wavPath).delete();
			
			// The listener is told the take is finished before the recorder is stopped and
			// released.
			callback.onFinish();
		
			if (recordSeconds >= 60f){
				//maximumRecordingTime
				android.os.Message msg = MessageActivity.getMainHandler().obtainMessage();
				msg.what = 31;
				MessageActivity.getMainHandler().sendMessage(msg);
			}

			audioRecord.stop();
			Thread.sleep(500);
			audioRecord.release();
			if (dataStream != null)  
			{  
				dataStream.close();  
				dataStream = null;  
			}  
			if (bufferedStream != null) 
			{  
				bufferedStream.close();  
				bufferedStream = null;  
			}  
			if (outputStream != null) 
			{  
				outputStream.close();  
				outputStream = null;  
			}
		}
		catch(IllegalArgumentException e) {
			// IllegalArgumentException and IllegalStateException are reported to the main handler
			// as message 34; any other exception is only logged.
			android.os.Message msg = MessageActivity.getMainHandler().obtainMessage();
			msg.what = 34;
			MessageActivity.getMainHandler().sendMessage(msg);
		}
		catch(IllegalStateException e) {
			android.os.Message msg = MessageActivity.getMainHandler().obtainMessage();
			msg.what = 34;
			MessageActivity.getMainHandler().sendMessage(msg);
		}
		catch(Exception e) {
			Logger2.error("Failed to recording pcm File:" + e.getMessage());
		}
		
		
	}  
	
	private void convertAmr() throws IOException
	{
		FileInputStream in = new FileInputStream(wavPath);
		AmrInputStream encoder = new AmrInputStream(in);
		File file = new File(amrPath);
		file.createNewFile();
		OutputStream out = new FileOutputStream(file);
		int b = 0;
		byte[] buffer = new byte[1024];
		// Writes the standard single-channel AMR file header before the encoded frames.
		out.write('#');
		out.write('!');
		out.write('A');
		out.write('M');
		out.write('R');
		out.write('\n');
		// read gives 0 while the encoder has no frame ready yet, -1 only at the end
		while( (b = encoder.read(buffer)) >= 0 )
			out.write(buffer, 0, b);
		out.close();
		encoder.close();
	}
	private void computeVolume( byte[] buffer, int bufferReadResult){
		// A negative read result is an error code, so no volume is posted for it.
		if(bufferReadResult < 0){
			return ;
		}
		try {
			lastTime = readEndTime;
			
			long v = 0;
			// Sums the squares of the individual bytes; the mean is truncated to an int and
			// halved. For example, bytes 2 and -4 give v 20, mean 10.0 and volume 5.
			for(int i = 0; i < bufferReadResult; i++)  
				v += buffer[i] * buffer[i]; 
			
			double mean = v / (double)bufferReadResult;

			double volume = (int) mean;
			volume = Math.abs((int)volume)>>1;

			Message msg = MessageActivity.getMainHandler().obtainMessage();
			msg.what = 30;
			msg.obj = Math.abs((int)volume);
			MessageActivity.getMainHandler().sendMessage(msg);
		} catch (Exception e) {
			Logger2.error("Recorder#setMaxVolume#" + e.getMessage());
	    }
	}
	
	/**
	 * Returns the last value run stored; other threads read it without locking.
	 */
	public static float getRecordSeconds() {
		return recordSeconds;
	}

	/**
	 * A value set while the loop is running is overwritten on its next pass; it only takes effect
	 * if set after the loop exits, before the check that posts message 31.
	 */
	public static void markFinished() {
		AudioRecorder.recordSeconds = 60f;
	}	

}
