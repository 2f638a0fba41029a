package PriviLio;

import java.awt.Component;

/**
 * Every Component associated with a sprite keeps a reference
 * to the sprite it represents so it is aware of all the properties
 * of that sprite. 
 */
class SpriteComponent extends Component{
	/**
	 * The Sprite this component is responsible for
	 */
	final Sprite sprite;
	
	/**
	 * Creates a new component representing the given sprite.
	 */
	SpriteComponent(Sprite _sprite) {
		super();
		
		// The sprite is final and cannot be reassigned for the life of the component.
		sprite = _sprite;
	}
}
