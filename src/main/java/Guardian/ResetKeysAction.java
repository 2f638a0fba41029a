/*
 * Menu action that sends the game back to the key setup screen through resetKeyStatus.
 */
package Guardian;

class ResetKeysAction implements ListMenu.ActionListener {
	final GuardianGame game;
	
	ResetKeysAction(GuardianGame game) {
		this.game = game;
	}
	
	public void actionPerformed() {
		game.resetKeyStatus();
	}

}
