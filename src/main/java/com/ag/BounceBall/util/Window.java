/*
 * Keeps a running mean over the last size values in a ring buffer, updating the sum incrementally
 * so each update costs constant time.
 */
package com.ag.BounceBall.util;

public class Window {
	private   int index = 0;
	private   double sum = 0;
	private   boolean full = false;
	private   int size;
	private   double[] buffer;
	
	private Window(){
		
	}
	
	public Window(int winSize) {
		size = winSize;
		buffer = new double[size];
	}
	
	public double updateWindow(double newValue) {
		 // Removing the value about to be overwritten keeps sum equal to the buffer total.
		 sum -= buffer[index];
	     sum = sum + newValue;
	     buffer[index] = newValue;
	     
		 ++index;
		 if(index >= size ) full = true;
		
		index %= size;
		// Divides by size even before the buffer is full, so with size 4 a first update of 8
		// returns 2.
		return (sum/size);
	}
	
	public void reset(){
		for(int i=0; i<size; ++i){
			buffer[i] = 0; 
		}
		sum = 0;
		index = 0;
		full = false;
	}
	
	public double fill(double initVal){
		sum = 0;
		full = true;
		for(int i=0; i<size; ++i){
			buffer[i] = initVal;
			sum = sum + initVal;
		}
		return initVal;
	}
	
	public double oldest(){
		return buffer[index];
	}
	
	public double prvValue(int n){
		int pind = (index + size-1-n)%size;
		return buffer[pind];
	}
	
	public double current(){
		int ind = getCurrentIndex();
		return buffer[ind];
	}
	
	public int getWinSize(){
		return size;
	}
	
	public int getWinIndex(){
		return index;
	}
	
	public int getCurrentIndex(){
		return (index + size - 1 ) % size ;
	}
	
	public boolean isFull(){
		return full;
	}
}
