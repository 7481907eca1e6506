package de.sybetix.utils;

public abstract class ProgressThread extends Thread
{
  /** Thread active */
  private boolean doit = true;
  /** Sleep time in ms */
  private int     sleep = 0;
  
  
  /**
   * Constructor.
   * 
   * @param sleep Sleep time in seconds
   */
  public ProgressThread( int sleep )
  {
    // Seconds are converted to milliseconds, e.g. 1 gives 1000 ms.
    this.sleep = sleep * 1000;
  }
  

  /**
   * Callback to get the current progress.
   * @return Current message
   */
  public abstract String getMessage();


  @Override
  public void run()
  {
    try
    {
      while (doit == true)
      {
        sleep( sleep );
        
        // Checked again after sleeping, so terminate during a sleep suppresses the last message.
        if (doit == true)
          Logger.info( getMessage() );
      }
    }
    catch (Exception e)
    {
      // swallow exception
    }
  }
  
  
  /**
   * Terminates thread and does not submit another progress.
   */
  public void terminate()
  {
    doit = false;
  }
}
