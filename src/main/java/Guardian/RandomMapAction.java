/*
 * Menu action that switches to random-map mode and immediately starts a new game on a generated
 * map.
 */
package Guardian;

class RandomMapAction implements ListMenu.ActionListener {
	final GuardianGame game;
	
	RandomMapAction(GuardianGame game) {
		this.game = game;
	}
	
	public void actionPerformed() {
		game.setGameMode(GuardianGame.GameMode.RandomMap);
		game.newGame();
	}

}
