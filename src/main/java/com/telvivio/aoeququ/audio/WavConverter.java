/*
 * Wraps a raw 8 kHz mono 16-bit PCM file in a 44-byte WAV header. convert reads the PCM file once
 * to count its bytes and fills a WavHeader from that count. It writes the header, then reads the
 * file a second time and copies the samples after it.
 */
package com.telvivio.aoeququ.audio;

import com.telvivio.aoeququ.util.Logger2;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class WavConverter {

	public static void convert(String pcmPath, String wavPath) throws Exception 
	{  
		
		FileInputStream fin = new FileInputStream(pcmPath);
		FileOutputStream fout = new FileOutputStream(wavPath);
		byte[] buffer = new byte[4096];  

		int n = 0, d = 0;  
		n = fin.read(buffer);  
		while (n != -1) {  
			d += n;  
			n = fin.read(buffer);  
		}  
		fin.close(); 
	
		WavHeader wavHeader = new WavHeader();  

		// The RIFF size is the data length plus the 36 header bytes after the size field; for
		// example, 16,000 data bytes give 16,036.
		wavHeader.chunkSize = d + 36;  
		wavHeader.subchunk1Size = 16;  
		wavHeader.channels = 1;  
		wavHeader.audioFormat = 1;  
		wavHeader.bitsPerSample = 16;    
		wavHeader.sampleRate = 8000;  
		// Mono at 16 bits gives blockAlign 1*16/8 = 2 bytes per frame and byteRate 2*8000 = 16,000
		// bytes per second.
		wavHeader.blockAlign = (short)(wavHeader.channels * wavHeader.bitsPerSample / 8);  
		wavHeader.byteRate = wavHeader.blockAlign * wavHeader.sampleRate;  
		wavHeader.dataSize = d;  
	
		byte[] header = wavHeader.toBytes();  
		assert header.length == 44;  
		
		fout.write(header, 0, header.length);  
		
		fin = new FileInputStream(pcmPath);  
		n = fin.read(buffer);  
		while (n != -1) {  
			fout.write(buffer, 0, n);  
			n = fin.read(buffer);  
		}  
		fin.close(); 
		fout.close();
		Logger2.info("Convert OK!");
	}
}
