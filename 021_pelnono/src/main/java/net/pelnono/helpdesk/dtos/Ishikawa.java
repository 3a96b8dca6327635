package net.pelnono.helpdesk.dtos;

/**
 * Categorization of the defect according the 8M rule of Ishikawa Graph
 */
public enum Ishikawa { 
	/**
	 * Equipment related defect
	 */
	MACHINE,
    
	/**
	 * Process realated defect
	 */
	METHOD,
    
	/**
	 * Input data related defect
	 */
	MATERIAL,
    
	/**
	 * Inter organisation collaboration defect
	 */
	MANPOWER,
    
	/**
	 * Correctness or exactness
	 */
	MEASUREMENT,
    
	/**
	 * Enviorement related defect
	 */
	MILIEU,
    
	/**
	 * Management related defect
	 */
	MANAGEMENT,
    
	/**
	 * Maintenance of equipments
	 */
	MAINTENANCE,
    
}
