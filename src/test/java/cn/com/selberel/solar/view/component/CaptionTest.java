package cn.com.selberel.solar.view.component;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Captions as callers pass them: text in [...] is shown as written without the brackets, the rest
 * is a key of i18n/messages.properties; a key the bundle lacks is shown as written.
 */
public class CaptionTest {

	@Test
	public void keysAreTranslatedAndBracketedTextKept() {
		AALabel label = new AALabel();
		label.setText("message.gridVoltageR[:]");
		assertEquals("Grid voltage:", label.getText());

		// the menu title of the protocols: "[" + customer name + "]message.pvConfig"
		AAButton button = new AAButton();
		button.setText("[SolarPower]message.pvConfig");
		assertEquals("SolarPower Configuration", button.getText());
	}

	/** the command tool hands free sentences to bd.getString; a label gets an unknown key */
	@Test
	public void missingKeyIsShownAsWritten() {
		AALabel label = new AALabel();
		label.setText("message.noSuchKey[:]");
		assertEquals("message.noSuchKey:", label.getText());
		assertEquals("God, I collapsed!", I18NListener.bd.getString("God, I collapsed!"));
	}
}
