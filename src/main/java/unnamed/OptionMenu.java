/*
 * Menu entry that cycles through a fixed list of option strings, drawing the label and, centred
 * one line below, the chosen option; a tap steps the choice and then activates the entry.
 */
package unnamed;

import selnoVo.MainCanvas;

import javax.microedition.lcdui.Graphics;

//menu items with options
public abstract class OptionMenu extends MenuItem
{
	protected int selectedIndex;
	private String[] options;
	
	public OptionMenu(String label, int selectedIndex, String[] options)
	{
		super(label);
		this.selectedIndex = selectedIndex;
		this.options = options;
	}
	
	@Override
	public final void paint(Graphics g, int x, int y)
	{
		Fonts.font.drawString(g, label +":", x, y, 0);
		Fonts.font.drawString(g,options[selectedIndex], MainCanvas.centerX, y + 16, 2);
	}

	@Override
	public final boolean adjust(int inc)
	{
		// Wraps at both ends: with three options, index 2 plus 1 gives 0 and index 0 minus 1 gives
		// 2.
		selectedIndex += inc;
		
		if (selectedIndex < 0)
			selectedIndex = options.length -1;
		
		if (selectedIndex >= options.length)
			selectedIndex = 0;		
		
		return true;
	}
	
    @Override
    public final boolean isInside(int x, int y, int w, int h)
    {
    	if (super.isInside(x, y, w, h))
    	{
    		if (x < w + 50)
    			adjust(-1);
			else
				adjust(1);
    		
    		activate();
    		
    		return true;
    	}
    	
    	return false;
    }	
}
